/*
 * One orders tab. newInstance stores the tab's type, onCreate injects fields through
 * DaggerShopComponent built on the app component, and onCreateView wraps the fragment's single
 * adapter in a plain RecyclerView. updateOrderList keeps only the orders whose payStatus equals
 * that type. The adapter is a field, so its rows survive the view being rebuilt, and a no_data
 * text shows whenever the filtered list is empty.
 */
package com.renvenix.diagnose.activity.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evratix.thinksnsplus.base.AppApplication;
import com.renvenix.diagnose.module.diagnose.model.UserOrderListInfoResponse.OrderInfo;
import com.us.evtavo.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.shop.adapter.ItemOffsetDecoration;
import app.shop.common.DaggerShopComponent;
import data.source.remote.LaunchRepository;

/** One tab of the orders: the orders whose pay status is the tab's type (0 unpaid, 1 paid). */
public class OrderFragment extends Fragment {
    @Inject
    public LaunchRepository mLaunchRepository;
    /**
     * The title row is goods name and price, and the info row is order number and creation time,
     * each pair joined by two spaces.
     */
    private final BaseQuickAdapter<OrderInfo, BaseViewHolder> adapter = new BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order, new ArrayList<>()) {
        @Override
        protected void convert(BaseViewHolder helper, OrderInfo order) {
            helper.setText(R.id.tv_order_title, order.getGoodsName() + "  " + order.getPrice());
            helper.setText(R.id.tv_order_info, order.getOrderSn() + "  " + order.getCreatedAt());
        }
    };

    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        // The fragment must be created here, because updateOrderList reads this argument through
        // requireArguments, which throws when no arguments were set.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerShopComponent.builder().appComponent(AppApplication.AppComponentHolder.getAppComponent()).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(requireContext(), R.dimen.spacing_normal));
        TextView empty = new TextView(requireContext());
        empty.setText(R.string.no_data);
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void updateOrderList(List<OrderInfo> list) {
        List<OrderInfo> shown = new ArrayList<>();
        // For example, type 1 with payStatus values 0, 1, 1 keeps the last two. setNewData then
        // replaces the rows rather than appending to them.
        for (OrderInfo order : list) {
            if (order.getPayStatus() == requireArguments().getInt("type")) {
                shown.add(order);
            }
        }
        adapter.setNewData(shown);
    }
}
