/*
 * Shows a two-level list of ADAS systems and reports the user's choice to the diagnose service as
 * byte feedback. Once the activity is created, the recycler view is looked up first. loadAdasList
 * then filters the shared system list down to three system types, sorts them with mapSortOrder,
 * appends a custom LDW group built by buildAdasList, and binds the result to an adapter service
 * obtained through ARouter. Clicking a group swaps the adapter to that group's children and sets
 * showingList, and the back key reads that flag to restore the top list before it sends its own
 * feedback.
 */
package app.diag.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvenix.diagnose.Activity.diagnose.adapter.IAdasAdapterService;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.diag.callback.AdasListCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * ADAS system list page
 */

public class AdasListFragment extends DiagBaseFragment implements AdasListCallback {

    private View rootView;
    private IAdasAdapterService adapterService;
    /**
     * Top-level list shown by the adapter: the filtered and sorted beans plus any custom groups.
     * The back key restores it after a group's children were shown.
     */
    private ArrayList<BasicSysListTopSystemInfoBean> adasSystems;
    /**
     * True while the adapter shows a group's children instead of adasSystems; onKeyDown reads it
     * to choose between going up a level and sending the exit feedback.
     */
    private boolean showingList;

    private RecyclerView recyclerView;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sys_list_show_adas,container,false);
        return rootView;
    }

    // Sends the ID of the selected system
    public void sendSystemCommand(String commandId){
        // Only the first four decoded bytes are copied into the fixed ten-byte payload, so the ID
        // string must decode to at least four bytes.
        byte[] commandByte = ByteHexHelper.hexStringToBytes(commandId);
        getDiagnoseService().sendFeedback(
                "82",
                new byte[]{0,0,7,1,0,1,commandByte[0],commandByte[1],commandByte[2],commandByte[3]});
    }

    @Override
    public void onDataTypeChanged(int dataType) {
        super.onDataTypeChanged(dataType);
    }

    /**
     * Reads the adasSystems field, so it must run after the field holds the shared list. Each kept
     * bean also gets its sort key written onto it. getSystemType must hold a decimal integer or
     * parseInt throws.
     */
    private ArrayList<BasicSysListTopSystemInfoBean> getAdasSystems() {
        ArrayList<BasicSysListTopSystemInfoBean> result = new ArrayList<>();
        for (BasicSysListTopSystemInfoBean bean : adasSystems) {
            if (bean.isADASSytem() && isAdasType(Integer.parseInt(bean.getSystemType()))) {
                bean.setSysTypeSort(mapSortOrder(Integer.parseInt(bean.getSystemType())));
                result.add(bean);
            }
        }
        // Ascending by sort key. For example, types 0x21 and 0x1C get keys 2 and 1, so 0x1C comes
        // first; subtraction is safe because keys stay between 1 and 10.
        Collections.sort(result, (o1, o2) -> o1.getSysTypeSort() - o2.getSysTypeSort());
        return result;
    }

    private void loadAdasList(){
        adasSystems = SysListTopViewUtils.getInstance().getArrSysListTopSystemInfo();
        // The order matters: the first assignment feeds getAdasSystems, which returns a new list,
        // so the addAll below never touches the shared singleton list.
        adasSystems = getAdasSystems();
        ArrayList<String> titlList = SysListTopViewUtils.getInstance().getArrTitle();
        ArrayList<Integer> sysTypeList = SysListTopViewUtils.getInstance().getArrSystemType();

        // Custom groups are appended after the sort, so they always follow the filtered systems.
        List<BasicSysListTopSystemInfoBean> cutomBuildBeanList = buildAdasList(hostContext, sysTypeList, titlList);
        if (!cutomBuildBeanList.isEmpty()) {
            adasSystems.addAll(cutomBuildBeanList);
        }

        adapterService = (IAdasAdapterService) ARouter.getInstance().build("/adas/adapter").navigation();
        // recyclerView must already be set by initView, which onActivityCreated calls first.
        adapterService.bind(hostContext, recyclerView, new IAdasAdapterService.OnSystemClickListener() {
            @Override
            public void onItemClick(BasicSysListTopSystemInfoBean itemBean, int relatedPostion) {
                // A bean with children acts as a folder and opens it in place; a bean without
                // children is a leaf and sends its system ID.
                if (itemBean.getBeanList()!= null && !itemBean.getBeanList().isEmpty()) {
                    showingList = true;
                    adapterService.setData(itemBean.getBeanList());
                } else {
                    String systemId = itemBean.getSystemID();
                    sendSystemCommand(systemId);
                }
            }

            @Override
            public void onChildClick(BasicSysListTopSystemInfoBean itemBean, int relatedPostion) {
                // Sends the child's index in the full title list, offset by 0x80. For example, pos
                // 2 gives 0x82; positions above 127 wrap in the byte cast.
                getDiagnoseService().sendFeedback(
                    "82",
                    new byte[] { 0, 0, 1, (byte) (itemBean.getPos() + 0x80) });
            }
        }, adasSystems);
    }

    /**
     * Builds the LDW group from the parallel type and title lists. Only indexes that have a title
     * and a type of 28 become children, and each child keeps that index as pos. For example, types
     * [5, 28, 28] with titles [a, b, c] give children b (pos 1) and c (pos 2).
     */
    public ArrayList<BasicSysListTopSystemInfoBean> buildAdasList(Context context, ArrayList<Integer> sysTypeList, ArrayList<String> titlList) {
        ArrayList<BasicSysListTopSystemInfoBean> result = new ArrayList<>();
        // LDW, lane departure warning
        BasicSysListTopSystemInfoBean ldwSystem = new BasicSysListTopSystemInfoBean();
        ldwSystem.setType("LDW");
        ldwSystem.setSystemName(context.getString(R.string.adas_cali_ldw));
        ldwSystem.setSystemType("28");

        List<BasicSysListTopSystemInfoBean> ldwChildren = new ArrayList<>();
        for (int i = 0; i < sysTypeList.size(); i++) {
            BasicSysListTopSystemInfoBean child = new BasicSysListTopSystemInfoBean();
            // A type without a matching title is skipped, so a shorter title list truncates the
            // children.
            if (titlList.size() > i) {
                child.setSystemName(titlList.get(i));
                child.setPos(i);
                child.setSystemType("28");
                child.setChild(true);
                if (sysTypeList.get(i) == 28) {
                    ldwChildren.add(child);
                }
            }
        }

        // The group is added only when it has at least one child, so an empty result adds nothing
        // in loadAdasList.
        if (ldwChildren.size() > 0) {
            ldwSystem.setBeanList(ldwChildren);
            result.add(ldwSystem);
        }

        return result;
    }


    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must precede loadAdasList, because binding needs the recycler view.
        initView();
        loadAdasList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back consumes the event in both branches: it first returns from a child list to the
            // top list, and only at the top level does it send the fixed exit feedback.
            if (showingList) {
                adapterService.setData(adasSystems);
                showingList = false;
                return true;
            } else {
                getDiagnoseService().sendFeedback(
                    "82",
                    new byte[] { 0, 0, 1, (byte) 0x0 });
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public long getRefreshInterval() {
        return 0;
    }

    @Override
    public boolean onKeyUpHandled(KeyEvent event) {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sort key for the filtered types, 1 to 9; any other type gets 10 and lands last.
     */
    public int mapSortOrder(int systemType) {
        switch (systemType) {
            case 0x1C: return 1;
            case 0x21: return 2;
            case 0x23: return 3;
            case 0x07: return 4;
            case 0x11: return 5;
            case 0x22: return 6;
            case 0x1A: return 7;
            case 0x1E: return 8;
            case 0x1D: return 9;
            default: return 10;
        }
    }

    /**
     * Only these three types pass the filter in getAdasSystems.
     */
    public boolean isAdasType(int systemType) {
        return systemType == 0x1C || systemType == 0x21 || systemType == 0x23;
    }

}
