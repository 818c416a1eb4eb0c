/*
 * Shows a vehicle history list for the serial number saved in login preferences, with an
 * empty-state text when no rows come back. initData loads the list, sets up the recycler view and
 * inner adapter, and hooks a long press to a confirm popup whose delete action removes the record
 * by vehicle id and then re-queries. Tapping a row opens the diagnosis screen with that row's
 * vehicle unless its car icon info is expired. The fragment and the inner adapter share
 * vehicleList and serialNo, so row clicks always read the list that was loaded last.
 */
package com.evratix.thinksnsplus.modules.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnose.module.history.model.VehicleInfo;
import com.evratix.baseproject.base.TSFragment;
import com.evratix.baseproject.widget.popwindow.ActionPopupWindow;
import com.evratix.common.utils.ToastUtils;
import com.zycx.video.R;

import app.base.diag.utils.DateTimeUtils;
import app.base.diag.data.history.db.VehicleHistoryManager;
import app.db.icon.CarIconManager;
import config.prefs.LoginPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HisDecodingFragment extends TSFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecycleView;
    private HisDecodingAdapter adapter;
    /**
     * Replaced on each reload, and the adapter's click handler indexes into it by adapter
     * position, so it must stay the same list that was last passed to setNewData.
     */
    private List<VehicleInfo> vehicleList ;
    /**
     * Read once in initData and used both for the history query and for the expiry lookup in the
     * row click handler.
     */
    private String serialNo ;

    @BindView(com.us.evtavo.R.id.tv_empty_view)
    public TextView mTvEmptyView;
    /**
     * Holds only the most recent popup: each long press builds a new one, and confirmDelete and
     * dismissPopup hide whatever is stored here.
     */
    public ActionPopupWindow popupWindow;
    @Override
    public void initData() {
        super.initData();
        serialNo = LoginPreferences.getInstance(mActivity).getString("serialNo");
        vehicleList = VehicleHistoryManager.getInstance(mActivity).getVehicleList("", serialNo, false, 2);
        // The empty view is shown only when the query returns zero rows, and the recycler view is
        // wired either way.
        if (vehicleList.size() > 0) {
            mTvEmptyView.setVisibility(View.GONE);
        } else {
            mTvEmptyView.setVisibility(View.VISIBLE);
        }
        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new HisDecodingAdapter();
        mRecycleView.setAdapter(adapter);
        adapter.setNewData(vehicleList);
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                showDeleteConfirm(position);
                // Returning true tells the adapter the long press was handled.
                return true ;
            }
        });
    }

    /**
     * A position at or past the list size is ignored; for example, with 3 rows, position 3 does
     * nothing. On success the list is re-queried so the screen matches the stored data, and on
     * failure only a toast is shown and the list is left as is.
     */
    private void deleteVehicle(int position) {

        if (vehicleList.size() > position) {
            VehicleInfo vehicleInfoToDelete = vehicleList.get(position);
            if (vehicleInfoToDelete != null) {
                boolean result = VehicleHistoryManager.getInstance(mActivity).deleteVehicle(vehicleInfoToDelete.getVehicleId());
                if (result) {
                    ToastUtils.showToast(getResources().getString(R.string.delete_sucess));
                    reloadVehicleList();
                } else {
                    //删除失败
                    ToastUtils.showToast(getResources().getString(R.string.delete_fail));
                }
            }
        }
    }

    /**
     * The bundle is passed on unchanged as the fragment's arguments.
     */
    public static HisDecodingFragment newInstance(Bundle bundle) {
        HisDecodingFragment fragment = new HisDecodingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The position is captured at long-press time. The second item is the delete action, drawn in
     * the highlight colour, and the bottom item cancels.
     */
    private void showDeleteConfirm(final int position) {
        popupWindow = ActionPopupWindow.builder()
                .item1Str(getString(R.string.chat_delete_sure))
                .item2Str(getString(R.string.ts_delete))
                .item2Color(ContextCompat.getColor(getContext(), R.color.important_for_note))
                .bottomStr(getString(R.string.cancel))
                .isOutsideTouch(true)
                .isFocus(true)
                .backgroundAlpha(0.8f)
                .with(mActivity)
                .item2ClickListener(() -> confirmDelete(position))
                .bottomClickListener(() -> dismissPopup())
                .build();
        popupWindow.show();
    }

    private void confirmDelete(int position) {
        // The delete, its toast and the reload all run before the popup is hidden.
        deleteVehicle(position);
        popupWindow.hide();
    }

    private void dismissPopup() {
        popupWindow.hide();
    }

    private void reloadVehicleList() {
        // Runs the same query as initData, then replaces both the field and the adapter's data so
        // that click positions line up with the new rows.
        vehicleList = VehicleHistoryManager.getInstance(mActivity).getVehicleList("", serialNo, false, 2);
        if (vehicleList != null && vehicleList.size() > 0) {
            mTvEmptyView.setVisibility(View.GONE);
        } else {
            mTvEmptyView.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(vehicleList);
    }

    public class HisDecodingAdapter extends BaseQuickAdapter<VehicleInfo, BaseViewHolder> {
        private final DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        public HisDecodingAdapter() {
            super(com.us.evtavo.R.layout.his_decoding_item, new ArrayList<>());
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, VehicleInfo item) {
            holder.setText(com.us.evtavo.R.id.car_vin, item.getVIN());

            holder.setText(com.us.evtavo.R.id.car_year, item.getYear());
            holder.setText(com.us.evtavo.R.id.car_name, item.getCar_name());

            // The timestamp is first formatted with the given pattern, and that string is then
            // converted for display.
            holder.setText(com.us.evtavo.R.id.tv_time, DateTimeUtils.toDisplayDate(DateTimeUtils.formatTimestamp(item.getTimeStamp(), "yyyy-MM-dd HH:mm:ss")));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expired vehicle entries cannot be opened for diagnosis
                    boolean isForver = CarIconManager.getInstance(getActivity()).getCarIconInfo(serialNo, item.getVehicleUID()).isExpired();
                    if(!isForver){
                        Intent intent = new Intent(mActivity, DiagnoseActivity.class);
                        // The position is read at click time from the holder, so after a reload
                        // the row still maps to its current entry.
                        intent.putExtra("vehicleInfo", vehicleList.get(holder.getAdapterPosition()));
                        mActivity.startActivity(intent);

                    }
                }
            });


        }
    }
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public int getBodyLayoutId() {
        return com.us.evtavo.R.layout.fragment_his_decoding;
    }

    @Override
    public void setPresenter(Object presenter) {

    }


    @Override
    public String setCenterTitle() {
        return mActivity.getString(R.string.history);
    }


}
