package com.evratix.common.bean;

public class DeviceListBean {
    private String device_sn;
    /** 1: a new Bluetooth interface. */
    private int is_new_blue;
    private int sn_type;

    public String getDevice_sn() {
        return device_sn;
    }

    public int getIs_new_blue() {
        return is_new_blue;
    }

    public int getSn_type() {
        return sn_type;
    }
}
