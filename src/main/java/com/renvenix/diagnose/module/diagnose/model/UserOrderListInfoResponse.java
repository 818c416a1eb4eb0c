/*
 * Holds the order list for a device serial. OrderFragment filters its OrderInfo entries by
 * payStatus to fill each tab.
 */
package com.renvenix.diagnose.module.diagnose.model;

import java.util.List;

/** The server's answer to the order list of a device serial. */
public class UserOrderListInfoResponse {
    private List<OrderInfo> orderList;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    /**
     * A read-only entry: price and createdAt are kept as text and shown as given, and payStatus is
     * matched against the tab type.
     */
    public static class OrderInfo {
        private String orderSn;
        private String goodsName;
        private String price;
        private int payStatus;
        private String createdAt;

        public String getOrderSn() {
            return orderSn;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPrice() {
            return price;
        }

        /** 0 unpaid, 1 paid. */
        public int getPayStatus() {
            return payStatus;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
