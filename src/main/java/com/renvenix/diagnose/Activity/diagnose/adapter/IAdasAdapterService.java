/*
 * An ARouter provider contract for a system list. A caller binds it to a RecyclerView with a click
 * listener and the first systems, may pass new systems through setData, and calls destroy when
 * done. Click callbacks report the system bean and its position, split between a row click and a
 * child click.
 */
package com.renvenix.diagnose.Activity.diagnose.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Shows the ADAS systems in a list; ARouter route "/adas/adapter". */
public interface IAdasAdapterService extends IProvider {
    void bind(Context context, RecyclerView recyclerView, OnSystemClickListener listener, ArrayList<BasicSysListTopSystemInfoBean> result);

    void setData(List<BasicSysListTopSystemInfoBean> result);

    void destroy();

    interface OnSystemClickListener {
        void onItemClick(BasicSysListTopSystemInfoBean bean, int position);

        void onChildClick(BasicSysListTopSystemInfoBean bean, int position);
    }
}
