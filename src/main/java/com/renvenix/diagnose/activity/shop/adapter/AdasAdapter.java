/*
 * Shows each system's name in the platform's simple one-line row, in the order the list gives.
 * isChild only adds four leading spaces to the name.
 */
package com.renvenix.diagnose.activity.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;

import java.util.ArrayList;

/** ADAS system rows; a child row is indented under its group. */
public class AdasAdapter extends BaseQuickAdapter<BasicSysListTopSystemInfoBean, BaseViewHolder> {
    public AdasAdapter(ArrayList<BasicSysListTopSystemInfoBean> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BasicSysListTopSystemInfoBean item) {
        holder.setText(android.R.id.text1, (item.isChild() ? "    " : "") + item.getSystemName());
    }
}
