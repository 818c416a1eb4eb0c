/*
 * Binds each device's serial number into an item_device row by overriding the MultiItemTypeAdapter
 * hooks for layout, enabled state and binding. Two values set from outside drive every bind. The
 * edit flag disables all rows, and the selected serial picks the row painted with the highlight
 * colour. Neither setter refreshes the list, so the caller must rebind the rows before a change
 * shows.
 */
package vendor.diag.core.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evratix.baseproject.recyclerview.MultiItemTypeAdapter;
import com.evratix.common.bean.DeviceListBean;
import com.us.evtavo.R;

import java.util.List;

/** The user's devices by serial, the selected one highlighted; in edit mode a tap selects none. */
public class DeviceAdapter extends MultiItemTypeAdapter<DeviceListBean> {
    private boolean editMode;
    private String selectedSn;

    public DeviceAdapter(Context context, List<DeviceListBean> devices) {
        super(context, devices);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectedSn(String sn) {
        selectedSn = sn;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_device;
    }

    @Override
    protected boolean isEnabled(int position) {
        return !editMode;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, DeviceListBean item, int position) {
        TextView sn = holder.itemView.findViewById(R.id.tv_device_sn);
        sn.setText(item.getDevice_sn());
        // Rows match on exact string equality. A null selectedSn highlights no row, and every
        // device sharing the selected serial is highlighted.
        sn.setBackgroundResource(item.getDevice_sn().equals(selectedSn) ? R.color.device_selected : R.color.white);
    }
}
