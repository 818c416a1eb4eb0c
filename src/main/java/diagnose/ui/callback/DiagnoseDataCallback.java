/*
 * Takes each callback the diagnostic library raises through OnDiagnoseDataListener and turns it
 * into a screen, a dialog or a reply, doing all of its work through the DiagnoseHostFragment given
 * to the constructor. Screen callbacks either refresh the fragment already showing, when the
 * host's run state says that kind of page is up, or build an argument bundle and switch to a new
 * fragment. Input callbacks build dialogs or alert builders and register them with the host.
 * Requests and info callbacks answer the library through host.sendReply and host.sendData, some
 * only after checking network and login state. The special-function paths share titleList,
 * lastTitle and lastAddInfo to decide between refreshing a page and rebuilding it.
 */
package diagnose.ui.callback;

import static diagnose.ui.callback.DiagnoseHostFragment.*;

import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renvenix.diagnose.widget.view.ClearEditText;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicCentralGateWayNetWorkLayoutBean;
import com.renvenix.diagnosemodule.bean.BasicCombineMenuBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicDualHighSpeedLayoutBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicGetFTSysCfg;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicQueryWebSiteBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpecFunDynamicEvent;
import com.renvenix.diagnosemodule.bean.BasicSpecMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicTMPSLearningBean;
import com.renvenix.diagnosemodule.bean.BasicTMPSProgrammingBeam;
import com.renvenix.diagnosemodule.bean.BasicVehicleData;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSoftEnterBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSystemInfo;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.DiagnoseAlertDialog;
import com.renvenix.x431.diag.R;
import com.evratix.common.utils.MLog;

import config.prefs.LoginPreferences;
import app.common.ui.ToastUtils2;
import app.core.connect.ConnectionHelper;
import app.session.AppSession;
import app.core.device.state.DeviceState;
import app.diag.input.ActiveTestFragment;
import app.diag.input.AdasListFragment;
import app.diag.input.ArgingWindowFragment;
import app.diag.input.CarIconMenuFragment;
import app.diag.input.CentralGateWayFragment;
import app.diag.input.CombineMenuFragment;
import app.diag.input.DatastreamFragment;
import app.diag.input.DatastreamSelectFragment;
import app.diag.input.DualHighSpeedFragment;
import app.diag.input.FaultCodeFragment;
import app.diag.input.MenuFragment;
import app.core.diag.module.ui.fragment.MenuListFragment;
import app.diag.input.MultiInputFragment;
import app.diag.input.SelectFileFragment;
import app.diag.input.SpeciaDatastreamFragment;
import app.diag.input.SpeciaFunctionFragment;
import app.diag.input.TpmsProgramFragment;
import app.core.diag.module.ui.holder.DiagnoseDataHolder;
import app.core.diag.module.ui.message.MessageBoxFragment;
import app.diagnose.remote.SpecialLogFeedbackUploader;
import app.diagnose.remote.TpmsDiagnoseHelper;
import app.core.diagnose.utils.DiagnoseSession;
import app.core.diagnose.utils.DiagnoseUtils;
import app.core.diag.util.NetworkUtils;
import app.fca.dialog.CustomButtonDialog;
import app.fca.dialog.CustomInputDialog;
import app.fca.dialog.DiagnoseInputDialog;
import app.fca.dialog.DownloadProgressDialog;
import app.fca.dialog.MultiInputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 诊断库数据回调
 */
public class DiagnoseDataCallback implements OnDiagnoseDataListener {
    /**
     * Every UI, run-state and reply call goes through this host; it is assigned once in the
     * constructor.
     */
    private final DiagnoseHostFragment host;
    /**
     * HEX/VIN input dialog built by onDiagnoseInputDialog; each such call replaces it.
     */
    private DiagnoseInputDialog dialog;

    /**
     * Title columns of the special-function page built last. The next callback compares its own
     * title list size against this one to decide whether the page can be refreshed in place.
     */
    public ArrayList<BasicSpeciaFunctionBean> titleList;
    /**
     * Title state of the last special-function page built. onDiagnoseSpeciaFunctionCallback stores
     * its addinfo argument in lastTitle, while showSpecFunDynamic stores the event title there and
     * the event addinfo in lastAddInfo, so both paths read and write the same fields.
     */
    public String lastTitle, lastAddInfo;  // 特殊功能界面

    /**
     * Cleared at the start of each onDiagnoseInputDialog call and set to true by type 240 there
     * and by every onDiagnoseInputNumberDialog call; this class only writes it.
     */
    public boolean isNumberInput;
    /**
     * Holds one RegexInputFilter that every number-input EditText built here shares, so changing
     * its regex affects all of them at once.
     */
    private InputFilter[] filters;

    /**
     * Starts lastTitle and lastAddInfo as empty strings, so the equality checks in the
     * special-function paths compare against them rather than taking their null branches, and
     * titleList as an empty list whose size is 0.
     */
    public DiagnoseDataCallback(DiagnoseHostFragment host) {
        this.host = host;
        titleList = new ArrayList<>();
        lastTitle = "";
        lastAddInfo = "";
        isNumberInput = false;
        filters = new InputFilter[]{new RegexInputFilter()};
    }

    /**
     * 数据回调接口,回调显示诊断模块TOP图(ADAS)
     *
     * @param type 页面显示的类型
     */
    @Override
    public void ShowTopViewData(int type) {
        // Closes any open message box before the topology page is refreshed or shown.
        if (host.messageBox() != null) host.messageBox().dismiss();

        // Refreshes in place only when a fragment is current and the run state says the ADAS
        // topology is already showing; otherwise a new AdasListFragment receives the type under
        // "dataType".
        if (host.currentFragment() != null && host.getRunState().isIsshowADASSysTopoData()) {
            host.currentFragment().updateAdasTopo(type);
        } else {
            Fragment fragment = new AdasListFragment();
            // The flag is set before switching, so the next ShowTopViewData call takes the update
            // branch.
            host.getRunState().setIsshowADASSysTopoData(true);
            Bundle bundle = new Bundle();
            bundle.putInt("dataType", type);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
        }
    }

    /**
     * 功能说明：调用远程诊断服务，并将执行结果回传给诊断库
     */
    @Override
    public void onDiagCallService(String func, String strPackageInfo) {
        // Without a service connector nothing happens and the library gets no reply.
        if (host.serviceConnector() != null) {
            // Binds the remote service when needed, then blocks the calling thread, polling for
            // the remote interface every 500 ms.
            if (!host.serviceConnector().isBound()) {
                host.serviceConnector().bindDiagService("com.renvenix.Service.DIAGBASESERVICE",
                        "com.renvenix.DiagBaseService", "com.renvenix.DiagBaseService.DiagBaseService");
                int count = 0;
                while (host.serviceConnector().getRemote() == null) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                    // count reaches 51 only after 51 sleeps, so the wait gives up after about 25.5
                    // seconds and sends "72" with "01", the same reply as a failed call.
                    if (count > 50) {
                        host.sendReply("72", "01", 3);
                        return;
                    }
                }
            }
            boolean result = false;
            // The remote call fills this buffer; only slot 0 is read, and on success it is
            // appended to "00" in the reply.
            String[] returnBuffer = new String[2];
            try {
                result = host.serviceConnector().getRemote().runRemote(strPackageInfo, returnBuffer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (result) {
                String packageName = returnBuffer[0];
                host.sendReply("72", "00" + packageName, 3);
            } else {
                host.sendReply("72", "01", 3);
            }
        }
    }

    /**
     * 功能说明：主动测试数据回调
     *
     * @param type       功能类型
     * @param strTitle   主动测试标题
     * @param arrdata    主动测试数据流数据列表
     * @param listButton 主动测试控制按钮
     */
    @Override
    public void onDiagnoseActiveTestDataCallback(String type, String strTitle,
                                                 ArrayList<BasicDataStreamBean> arrdata, ArrayList<BasicButtonBean> listButton) {
        // With ACTIVE_TEST_REFRESH off, the callback changes nothing, not even the jump type.
        if (DiagnoseConstants.ACTIVE_TEST_REFRESH) {
            host.getRunState().setDataStreamSelectJumpType("active");// 标记为主动测试进入的菜单列表
            for (BasicDataStreamBean data : arrdata) {
                // Every bean is converted before use, whether the page is refreshed or created.
                data.doConversion();
            }
            // Refresh in place needs a current fragment and the run state's active-test flag;
            // otherwise the flag is set before the new page is switched in.
            if (host.currentFragment() != null && host.getRunState().isActiveTest()) {
                host.currentFragment().updateActiveTest(arrdata, listButton);
            } else {
                host.getRunState().setActiveTest(true);
                Fragment fragment = new ActiveTestFragment();
                Bundle bundle = FragmentArgsFactory.createActiveArgs(type, strTitle, arrdata, listButton);
                fragment.setArguments(bundle);
                host.switchFragment(fragment, null, false);
                // fragmentSwitched is a static field of DiagnoseHostFragment reached through the
                // static import; this path sets it only when a new page replaces the current one.
                fragmentSwitched = true;
            }
        }
    }

    /**
     * 功能说明：阻塞状态显示框
     *
     * @param type      功能类型
     * @param strtxtMsg 显示数据
     */
    @Override
    public void onDiagnoseArgingWindowCallback(String type, String strtxtMsg) {
        // Unlike the other pages there is no run-state check. Whatever fragment is current
        // receives updateArging, and a new ArgingWindowFragment is created only when no fragment
        // is current.
        if (host.currentFragment() == null) {
            Fragment fragment = new ArgingWindowFragment();
            Bundle bundle = FragmentArgsFactory.createArgingArgs(strtxtMsg);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
        } else {
            host.currentFragment().updateArging(strtxtMsg);
        }
    }

    /**
     * 功能说明：组合菜单回调数据
     *
     * @param type
     * @param title         标题
     * @param firstCount
     * @param arrdata       列表具体数据
     * @param mainMenuCount
     */
    @Override
    public void onDiagnoseCombineMenu(String type, String title, int firstCount, ArrayList<BasicCombineMenuBean> arrdata,
                                      int mainMenuCount) {
        // A combine menu always replaces the current page; its title is first stored as the run
        // state's subtitle.
        host.getRunState().setSubTitle(title);
        Fragment fragment = new CombineMenuFragment();
        Bundle bundle = FragmentArgsFactory.createCombineArgs(title, firstCount, arrdata, mainMenuCount);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    /**
     * 功能说明：数据流数据回调
     *
     * @param type
     * @param arrayList    列表具体数据
     * @param title
     * @param pagePosition
     * @param pageCount
     */
    @Override
    public void onDiagnoseDatastreamCallback(String type, ArrayList<BasicDataStreamBean> arrayList, String title,
                                             String pagePosition, String pageCount) {
        // The jump type is recorded even when DATASTREAM_REFRESH_CONTROL is off and nothing else
        // happens.
        host.getRunState().setDataStreamSelectJumpType("datastream");// 标记为数据流选择菜单列表
        if (DiagnoseConstants.DATASTREAM_REFRESH_CONTROL) {
            for (BasicDataStreamBean dataStreamBean : arrayList) {
                // Beans that carry sub-items convert only their children, not the parent bean
                // itself.
                if (dataStreamBean instanceof BasicDataStreamWithSubItemBean) {
                    BasicDataStreamWithSubItemBean subItemBean = (BasicDataStreamWithSubItemBean) dataStreamBean;
                    for (BasicDataStreamBean item : subItemBean.getArrSubItemDataStream()) {
                        item.doConversion();
                    }
                } else {
                    dataStreamBean.doConversion();
                }
            }

            // 当前页诊断库抛出的嵌套fragment为数据流，则更新数据流界面
            if (host.currentFragment() != null && host.getRunState().isDataStream()) {
                host.currentFragment().updateDataStream(arrayList);
            } else { // 否则，跳转数据流
                // 标志进入了数据流页面
                host.getRunState().setDataStream(true);
                Fragment fragment = new DatastreamFragment();
                // A "1740" type reaches the fragment as "900"; every other type is passed
                // unchanged.
                Bundle bundle = FragmentArgsFactory.createDatastreamArgs(type.equals("1740") ? "900" : type, arrayList,
                        title, pagePosition, pageCount);
                fragment.setArguments(bundle);
                host.switchFragment(fragment, null, false);
                fragmentSwitched = true;
            }
        }
    }

    /**
     * 选择菜单列表
     */
    @Override
    public void onDiagnoseDatastreamSelectMenuDataCallback(String type, ArrayList<BasicSelectMenuBean> arrdata,
                                                           boolean isMultiJoinSelector) {
        // Always builds a new selection page; the raw type is added to the factory's bundle under
        // "dataType".
        if (host.messageBox() != null) host.messageBox().dismiss();

        Fragment fragment = new DatastreamSelectFragment();
        Bundle bundle = FragmentArgsFactory.createSelectArgs(arrdata, isMultiJoinSelector);
        bundle.putString("dataType", type);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    /**
     * 功能说明：故障码回调
     *
     * @param functionId    功能id
     * @param faultCodeList 故障码列表
     */
    @Override
    public void onDiagnoseFaultCodeDataCallback(String functionId, ArrayList<BasicFaultCodeBean> faultCodeList) {
        // Same refresh-or-rebuild rule as the data stream page, gated by FAULTCODE_REFRESH and
        // keyed on the run state's fault-code flag.
        if (DiagnoseConstants.FAULTCODE_REFRESH) {
            if (host.currentFragment() != null && host.getRunState().isFaultCode()) {
                host.currentFragment().updateFaultCode(faultCodeList);
            } else {
                host.getRunState().setFaultCode(true);
                Fragment fragment = new FaultCodeFragment();
                Bundle bundle = FragmentArgsFactory.createFaultArgs(functionId, faultCodeList);
                fragment.setArguments(bundle);
                host.switchFragment(fragment, null, false);
                fragmentSwitched = true;
            }
        }
    }

    /**
     * 上位机主动通知反馈
     */
    @Override
    public void onDiagnoseFeedback() {
        // Only forwards the notice to the diag hub.
        host.getDiagHub().notifyFeedback();
    }

    /**
     * 上位机(Diag.apk)主动获取数据. 功能(type): 3400, 1928 - ECU系统名称, 1929 - ECU系统部件号
     */
    @Override
    public void onDiagnoseGetData(String command, String param) {
        // "3400" replies with code "93" carrying the diagnose code's decimal text run through
        // intToHexBytes, then returns. "1928" and "1929" send data under "10520" instead, and any
        // other command is ignored.
        if (command.equals("3400")) {
            int diagnoseCode = DiagnoseUtils.getDiagnoseCode(host.getActivity());
            String codeText = String.valueOf(diagnoseCode);
            String sData = ByteHexHelper.intToHexBytes(codeText);
            host.sendReply("93", sData, 3);
            return;
        } else if (command.equals("1928")) {
            // ECU 系统的名称
            byte[] data = new byte[]{0, 0};
            // The system-name request carries two zero bytes.
            host.sendData("10520", data);
            MLog.e("", "UI_TYPE_DEVICE_GET_SYSTEMNAME_ID:" + ByteHexHelper.bytesToHexString(data));
        } else if (command.equals("1929")) {
            // ECU系统的部件号
            byte bFlag = 0x01;
            int length = 0;
            String strData = "0";
            byte subIds[] = ByteHexHelper.hexStringToBytes("0");
            byte data[] = ByteHexHelper.hexStringToBytes(strData);
            // Packet layout: byte 0 is the flag, bytes 1 to 4 hold length big-endian, then subIds,
            // then data. A length of 0x01020304 would give bytes 01 02 03 04; with length 0 all
            // four are zero.
            byte[] sData = new byte[data.length + 5 + subIds.length];
            sData[0] = bFlag;
            sData[1] = (byte) (length >> 24);
            sData[2] = (byte) (length >> 16);
            sData[3] = (byte) (length >> 8);
            sData[4] = (byte) (length);

            // subIds start right after the 5-byte header and data right after them, which fills
            // the array exactly because its size is their lengths plus 5.
            System.arraycopy(subIds, 0, sData, 5, subIds.length);
            System.arraycopy(data, 0, sData, 5 + subIds.length, data.length);
            host.sendData("10520", sData);
            MLog.e("", "UI_TYPE_DEVICE_GET_SYSTEMID_ID:" + ByteHexHelper.bytesToHexString(sData));
        }
    }

    /**
     * 功能说明：HD菜单数据回调
     *
     * @param function 功能类型
     * @param menuList 列表具体数据
     */
    @Override
    public void onDiagnoseHDMenuDataCallback(String function, String title, int nextShowMenuCount,
                                             int unscriptMenuCount, int mainMenuCount, ArrayList<BasicMenuBean> menuList,
                                             ArrayList<BasicSpecMenuBean> subList) {
        // Same run-state setup as the single menu: jump type "menu", the title as subtitle, and
        // the data-stream selection index reset to 0. The HD menu is then opened directly with
        // switchFragment.
        if (host.messageBox() != null) host.messageBox().dismiss();
        host.getRunState().setDataStreamSelectJumpType("menu");
        host.getRunState().setSubTitle(title);
        host.getRunState().setDatastreamSelectIndex(0);
        Fragment fragment = new MenuFragment();
        Bundle bundle = FragmentArgsFactory.createHdMenuArgs(function, title, nextShowMenuCount, unscriptMenuCount,
                mainMenuCount, menuList, subList);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    /**
     * 功能说明：提供给过来用于输入的对话框
     */
    @Override
    public void onDiagnoseInputDialog(String type, String strcustom_title, String strtxtMsg) {
        // datatype stays "" for any type other than 210, 220 or 240 and is handed to the listeners
        // and the dialog as it is.
        String datatype = "";
        isNumberInput = false;
        final EditText editText = new EditText(host.getActivity());
        editText.setTextColor(Color.parseColor(""));
        editText.setBackgroundResource(R.drawable.edittext_background);
        // 210 limits the keyboard to numbers; 240 leaves the input type alone and only sets
        // isNumberInput.
        if (type.equals("210")) {
            datatype = "7";
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);// 数字
        } else if (type.equals("220")) {
            datatype = "8";
        } else if (type.equals("240")) {
            datatype = "16";
            isNumberInput = true;// 数字
        }
        // The HEX/VIN dialog is used only for types 220 and 240 while one of the two flags is set;
        // HEX mode wins when both are set.
        if ((DiagnoseConstants.isDiagInputVIN || DiagnoseConstants.isDiagInputHEX)
                && (type.equals("240") || type.equals("220"))) {
            dialog = new DiagnoseInputDialogImpl(this, host.getActivity(), strcustom_title, strtxtMsg,
                    DiagnoseConstants.isDiagInputHEX ? DiagnoseInputDialog.MODE_HEX : DiagnoseInputDialog.MODE_VIN,
                    datatype, type);
            if (type.equals("220")) {
                // Type 220 hides the clear button; both types hide the hint and block every way of
                // cancelling.
                dialog.setShowClearButton(false);
            }
            dialog.setShowHint(false);
            dialog.setCancelable(false);
            dialog.setTouchOutsideCancel(false);
            // The dialog is registered with the host here but not shown by this method.
            host.setActiveDialog(dialog);
        } else {
            // Otherwise a fresh alert builder replaces the host's current one.
            host.setAlertBuilder(new DiagnoseAlertDialog.Builder(host.getActivity(),
                    com.renvenix.diagnosemodule.R.style.DiagnoseMessageDialogTheme));
            host.alertBuilder().setCancelable(false);

            // An empty title leaves the builder without one; a null title would throw on equals.
            if (!strcustom_title.equals(""))
                host.alertBuilder().setTitle(strcustom_title);
            host.alertBuilder().setMessage(strtxtMsg);
            host.alertBuilder().setView(editText);
            host.alertBuilder().setPositiveButton(android.R.string.ok, new InputPositiveListener(this, editText, datatype));
            // Only type 240 gets a cancel button; the others can be closed only through OK.
            if (type.equals("240")) {
                host.alertBuilder().setNegativeButton(android.R.string.cancel, new InputNegativeListener(this, type, datatype));
            }

            // The alert is shown only when the diag identity is positive; otherwise it is built
            // but never displayed.
            if (DiagnoseConstants.getDiagIdentity() > 0) {
                host.alertBuilder().show();
            }
        }
    }

    @Override
    public void onDiagnoseInputNumberDialog(String type, String strcustom_title, String strtxtMsg, String text,
                                            int number) {
        // Number input accepts digits with an optional decimal point and sign, further limited by
        // the shared regex filter.
        final ClearEditText editText = new ClearEditText(host.getActivity());
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundResource(R.drawable.edittext_background);
        String datatype = "15";
        isNumberInput = true;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        String regex = "" + number + "";
        // The shared filter's regex is replaced before the array is attached, so earlier EditTexts
        // that hold the same filter also follow the new pattern.
        if (filters[0] instanceof RegexInputFilter) {
            RegexInputFilter filter = (RegexInputFilter) filters[0];
            filter.regex = regex;
        }
        editText.setHint(text);
        editText.setFilters(filters);
        host.setAlertBuilder(new DiagnoseAlertDialog.Builder(host.getActivity(),
                com.renvenix.diagnosemodule.R.style.DiagnoseMessageDialogTheme));
        host.alertBuilder().setCancelable(false);

        if (!strcustom_title.equals(""))
            host.alertBuilder().setTitle(strcustom_title);
        host.alertBuilder().setMessage(strtxtMsg);
        host.alertBuilder().setView(editText);
        host.alertBuilder().setPositiveButton(android.R.string.ok, new NumberPositiveListener(this, editText, datatype));
        // Both buttons get listeners built with datatype "15".
        host.alertBuilder().setNegativeButton(android.R.string.cancel, new NumberNegativeListener(this, datatype));

        // As with the plain input dialog, nothing is shown unless the diag identity is positive.
        if (DiagnoseConstants.getDiagIdentity() > 0) {
            host.alertBuilder().show();
        }
    }

    /**
     * 功能说明：单菜单数据回调
     *
     * @param function          功能类型
     * @param title             菜单标题
     * @param nextShowMenuCount
     * @param unscriptMenuCount
     * @param mainMenuCount
     * @param arrdata           列表具体数据
     */
    @Override
    public void onDiagnoseMenuDataCallback(String function, String title, String nextShowMenuCount, int unscriptMenuCount,
                                           int mainMenuCount, ArrayList<BasicMenuBean> arrdata) {
        // Closes any open message box and records the run state the menu needs before switching.
        if (host.messageBox() != null) host.messageBox().dismiss();
        host.getRunState().setDataStreamSelectJumpType("menu");// 标记为列表菜单
        host.getRunState().setSubTitle(title);
        host.getRunState().setDatastreamSelectIndex(0);
        Bundle bundle = FragmentArgsFactory.createMenuArgs(function, title, nextShowMenuCount, unscriptMenuCount,
                mainMenuCount, arrdata);
        // Unlike the HD menu, this menu is opened by class name through the hub, so
        // onFragmentChanged is called explicitly afterwards.
        host.getDiagHub().switchTo(MenuListFragment.class.getName(), bundle, false);
        host.onFragmentChanged();
    }

    /**
     * 功能说明：操作提示框
     *
     * @param title 标题
     */
    @Override
    public void onDiagnoseMessageBox(String function, String title, String content, int iconIndex) {
        // Reuses the host's message box and creates one only when none exists, so successive
        // messages go to the same fragment.
        Bundle bundle = FragmentArgsFactory.createMessageBoxArgs(function, title, content, iconIndex);
        if (host.messageBox() == null) host.setMessageBox(new MessageBoxFragment());
        // Function "170" shows the box animated; every other function shows it plainly.
        if (function.equals("170")) {
            host.messageBox().showAnimated(host.getDiagHub(), bundle,
                    host);
        } else {
            host.messageBox().showMessage(host.getDiagHub(), bundle,
                    host);
        }
        // An icon index of 100 or more closes the box right after showing it.
        if (iconIndex >= 100) {
            host.messageBox().dismiss();
        }
    }

    /**
     * 功能说明：读取当前数据流的总数
     *
     * @param functionId
     * @param count
     */
    @Override
    public void onDiagnoseNoUICMDSetStreamCount(String functionId, int count) {
        // Only function "1000" stores the count; other ids are ignored.
        if (functionId.equals("1000")) {
            host.getRunState().setDataStreamCount(count);
        }
    }

    /**
     * 功能说明：重新置车标菜单数据回调
     *
     * @param strUsageContent 使用说明文字内容
     * @param nextShowMenu
     * @param arrdata         列表具体数据
     */
    @Override
    public void onDiagnoseResetCarIconMenuCallback(String type, String title, String strUsageContent, int nextShowMenu,
                                                   ArrayList<BasicMenuBean> arrdata) {
        // The car icon menu always replaces the current page.
        Fragment fragment = new CarIconMenuFragment();
        Bundle bundle = FragmentArgsFactory.createCarIconArgs(title, strUsageContent, nextShowMenu, arrdata);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    /**
     * 功能说明：特殊数据流
     *
     * @param arrdata_01
     * @param arrdata_02
     */
    @Override
    public void onDiagnoseSpeciaDatastream(String functionId, boolean ret, int num1_count, int num2_count,
                                           int num2_show_count, int num2_show_percentage, ArrayList<BasicDataStreamBean> arrdata_01,
                                           ArrayList<BasicDataStreamBean> arrdata_02) {

        // 如果当前已处在特殊数据流的界面
        if (host.currentFragment() != null && host.getRunState().isSpeciaDatastream()) {
            host.currentFragment().updateSpeciaDatastream(arrdata_01, arrdata_02);
        } else {// 否则，跳转特殊数据流
            // 标志进入了特殊数据流页面
            host.getRunState().setSpeciaDatastream(true);
            // Refresh-or-rebuild keyed on the run state's special data stream flag; no refresh
            // constant gates this page.
            Fragment fragment = new SpeciaDatastreamFragment();
            Bundle bundle = FragmentArgsFactory.createSpeciaDatastreamArgs(functionId, ret, num1_count, num2_count,
                    num2_show_count, num2_show_percentage, arrdata_01, arrdata_02);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
        }
    }

    /**
     * 功能说明：特殊功能菜单目录
     *
     * @param type
     * @param titleList
     * @param valueList
     * @param buttonList
     * @param addinfo
     * @param columsNumber
     */
    @Override
    public void onDiagnoseSpeciaFunctionCallback(String type, ArrayList<BasicSpeciaFunctionBean> titleList,
                                                 ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList, ArrayList<BasicButtonBean> buttonList, String addinfo, int columsNumber) {
        // 关闭提示框
        if (host.messageBox() != null)
            host.messageBox().dismiss();

        // With SPECIAFUNCTIONCODE_REFRESH off, the message box is still closed but the page and
        // the stored title state stay unchanged.
        if (!DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH) {
            return;
        }
        // Refresh in place needs a current fragment, the special-function flag, the same column
        // count as titleList, and a title match. If lastTitle is non-null it must equal addinfo;
        // if it is null, addinfo must be null or empty. Example: lastTitle "" with addinfo ""
        // refreshes; with addinfo "X" the page is rebuilt and "X" becomes lastTitle.
        if (host.currentFragment() != null && host.getRunState().isSpeciaFunction()
                && titleList.size() == this.titleList.size()
                && (lastTitle == null || lastTitle.equals(addinfo))
                && (lastTitle != null || TextUtils.isEmpty(addinfo))) {
            host.currentFragment().updateSpecFun(titleList, valueList, buttonList);
            host.onFragmentChanged();
        } else {
            MLog.e("", "重新启动特殊功能界面 title:" + addinfo);
            // Stores this page's columns and addinfo so the next callback compares against it.
            this.titleList = titleList;
            lastTitle = addinfo;
            host.getRunState().setSpeciaFunction(true);
            Fragment fragment = new SpeciaFunctionFragment();
            Bundle bundle = FragmentArgsFactory.createSpecFunArgs(type, titleList, valueList, buttonList, addinfo,
                    columsNumber);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
            fragmentSwitched = true;
            host.onFragmentChanged();
        }

    }

    /**
     * 功能说明：可以多选的特殊功能 对于特殊功能，有些是多选的，所以此界面得可以多选
     *
     * @param functionId
     * @param mainData
     * @param range
     * @param cmd
     * @param addinfo
     * @param itemCount
     */
    @Override
    public void onDiagnoseSpeciaMulti_selectCallback(String functionId, ArrayList<BasicSpeciaFunctionBean> mainData,
                                                     ArrayList<ArrayList<BasicSpeciaFunctionBean>> range, String cmd, String addinfo, int itemCount) {
        // Always builds a new page with an empty button list.
        SpeciaFunctionFragment specimenu = new SpeciaFunctionFragment();

        ArrayList<BasicButtonBean> listbutton = new ArrayList<BasicButtonBean>();

        // cmd is expanded into a bit string and row i is checked on its first cell when character
        // i is '1'. Example: bits "101" with itemCount 3 checks rows 0 and 2. itemCount must not
        // exceed the bit string length or the number of rows, or substring or get throws.
        String selectedBits = ByteHexHelper.hexString2binaryString(cmd);
        for (int i = 0; i < itemCount; i++) {
            if (selectedBits.substring(i, i + 1).equals("1")) {
                range.get(i).get(0).setCheck(true);
            }
        }
        // itemCount goes into the slot where the regular callback passes the column count.
        Bundle bundle = FragmentArgsFactory.createSpecFunArgs(functionId, mainData, range, listbutton, addinfo, itemCount);
        specimenu.setArguments(bundle);
        host.switchFragment(specimenu, null, false);
    }

    /**
     * 诊断库传出的数据，与上位机发送指令相对应，上位机发送XX指令，诊断库传出XX指令
     */
    @Override
    public void onDiagnoseTransDiagInfoCallback(String func, String type, ArrayList<BasicBean> arrayList) {
        // Dispatches on type. Each handled type returns from its own branch; "66", "22", "23" and
        // "89" return without doing anything, and any type not listed falls out of the chain
        // without action.
        MLog.e("", "onDiagnoseTransDiagInfoCallback type = " + type);
        if (type.equals("128")) {
            host.handleDiagInfo128(func, type, arrayList);
            return;
        } else if (type.equals("87")) {
            // Marks a software-info sequence as running; a later "129" reads and clears this flag.
            DiagnoseHostFragment.setSoftUpdating(true);
            // The first element's type selects the operation, so the list must not be empty.
            String oper = arrayList.get(0).getType();
            if (oper.equals("1")) {
                // Operation "1" starts over: the holder is cleared before the soft-enter bean is
                // stored.
                DiagnoseDataHolder.getInstance().clear();
                BasicSoftEnterBean softEnterBean = (BasicSoftEnterBean) arrayList.get(0);
                DiagnoseDataHolder.getInstance().setSoftEnterBean(softEnterBean);
            } else if (oper.equals("15")) {
                DiagnoseDataHolder.getInstance().setBasicList(arrayList);
            } else {
                // Any other operation casts the first element to BasicSystemInfo; any other bean
                // class throws ClassCastException.
                BasicSystemInfo systemInfo = (BasicSystemInfo) arrayList.get(0);
                DiagnoseDataHolder.getInstance().setSystemInfo(systemInfo);
            }
            // Each "87" step is acknowledged with an empty "82" message.
            host.sendData("82", new byte[]{});

            return;
        } else if (type.equalsIgnoreCase("129")) {
            // Finishes a sequence started by "87": the current run's VIN and package id are added
            // to the holder and the flag is cleared.
            if (DiagnoseHostFragment.isSoftUpdating()) {
                DiagnoseDataHolder.getInstance().setVinAndPackage(host.getRunState().getVin(),
                        host.getRunState().getSoftPackageid());
                DiagnoseHostFragment.setSoftUpdating(false);
            }
            MLog.e("", "");
            host.sendData("82", new byte[]{});
            if (host != null) {
                host.setbCanShowDialog(true);
            }
            MLog.e("", "收到 129  指令 跳转至报告界面");
            // Unless DiagnoseManager reports state 1, it is stopped and a TpmsDiagnoseHelper is
            // started on the host's activity.
            if (DiagnoseManager.getInstance().getState() != 1) {
                DiagnoseManager.getInstance().stop();
                TpmsDiagnoseHelper tpmsDiagnose = new TpmsDiagnoseHelper();
                tpmsDiagnose.start(host.getActivity());
            }
            return;
        } else if (type.equalsIgnoreCase("130")) {
            Log.i("", "收到 130  指令 跳到快速测试");
            // "130" is only logged and acknowledged with an empty "82".
            host.sendData("82", new byte[]{});
            return;
        } else if (type.equalsIgnoreCase("133") || type.equalsIgnoreCase("134")) {
            host.handleDiagInfo133(func, type, arrayList);
            return;
        } else if (type.equals("255")) {
            host.handleDiagInfo255(func, type, arrayList);
            return;
        } else if (type.equals("66")) {
            return;
        } else if (type.equals("22") || type.equals("23")) {
            return;
        } else if (type.equals("19") || type.equals("26")) {
            host.handleDiagInfo19(func, type, arrayList);
            return;
        } else if (type.equals("64") || type.equals("68")) {
            host.handleDiagInfo64(func, type, arrayList);
            return;
        } else if (type.equals("65") || type.equals("67")) {
            host.handleDiagInfo65(func, type, arrayList);
            return;
        } else if (type.equals("27") || type.equals("96")) {
            host.handleDiagInfo27(func, type, arrayList);
            return;
        } else if (type.equals("81") || type.equals("86") || type.equals("83")) {
            host.handleDiagInfo81(func, type, arrayList);
            return;
        } else if (type.equals("80")) {
            host.handleDiagInfo80(func, type, arrayList);
            return;
        } else if (type.equals("28")) {
            host.handleDiagInfo28(arrayList);
            return;
        } else if (type.equals("84") || type.equals("106")) {
            host.handleDiagInfo84(func, type, arrayList);
            return;
        } else if (type.equals("70")) {
            MLog.e("", "获取子功能ID 方法: 诊断模块:" + DiagnoseConstants.DIAG_INPUT_TYPE);
            host.handleDiagInfo70();
            return;
        } else if (type.equals("89")) {
            return;
        } else if (type.equals("93")) {
            if (MLog.isDebug)
                MLog.d("", "onDiagnoseTransDiagInfoCallback connectDriverForTPMSDiagnose");
            // "93" needs a non-null first element; otherwise the branch returns without any reply.
            if (arrayList != null && arrayList.size() > 0 && arrayList.get(0) != null) {
                BasicGetFTSysCfg basicGetFTSysCfg = (BasicGetFTSysCfg) arrayList.get(0);
                if (MLog.isDebug)
                    MLog.d("", "onDiagnoseTransDiagInfoCallback connectDriverForTPMSDiagnose basicGetFTSysCfg"
                            + (basicGetFTSysCfg == null ? "null" : basicGetFTSysCfg.getMode()));
                if (basicGetFTSysCfg != null) {
                    // Mode 0 connects TPMS through the hub and sends no "82" here. Mode 2 connects
                    // the device only when runningInfo exists and its package id is empty, and
                    // acknowledges either way. Any other mode only acknowledges.
                    if (basicGetFTSysCfg.getMode() == 0) {
                        host.getDiagHub().connectTpms();
                    } else if (basicGetFTSysCfg.getMode() == 2) {
                        if (DiagnoseHostFragment.runningInfo != null
                                && DiagnoseHostFragment.runningInfo.getSoftPackageid().equals("")) {
                            MLog.e("", "-------------:" + basicGetFTSysCfg.toString());
                            // The config's hex value is passed to connectDevice together with the
                            // current device and the hub.
                            String macString = basicGetFTSysCfg.getStrHexValue();
                            ConnectionHelper
                                    .getInstance(host.getActivity())
                                    .connectDevice(ConnectionHelper.getInstance(host.getActivity()).getCurrentDevice(),
                                            macString, host.getDiagHub());
                        }
                        host.sendData("82", new byte[]{});
                    } else {
                        host.sendData("82", new byte[]{});
                    }
                } else {
                    host.sendData("82", new byte[]{});
                }
            }
            return;
        } else if ("94".equals(type)) {
            host.handleDiagInfo94(arrayList);
            return;
        } else if (type.equals("105")) {
            host.handleDiagInfo105(func, type, arrayList);
            return;
        } else if (type.equals("117")) {

            host.handleDiagInfo117();
            return;
        }
    }

    /**
     * Accepts the call and does nothing; no reply is sent.
     */
    @Override
    public void onDiagnoseAlertDialog(String func, String type, String strMessage) {

    }

    @Override
    public void onDiagnoseGetNewVehicleData(String func, boolean havePreInfo, int nextShowMenuCount,
                                            ArrayList<BasicVehicleData> arrdata) {

    }

    @Override
    public void onDismissMessageBox(String fuction) {
        if (host.messageBox() != null)
            host.messageBox().dismiss();
    }

    /**
     * 下载诊断文件
     */
    @Override
    public void onDownloadDiagFile(String type, String fileVersion, String softID, String filePath) {
        // Parameters handed to the download dialog, including the run state's serial number.
        Map<String, String> downParams = new HashMap<>();
        downParams.put("softId", softID);
        downParams.put("versionNo", fileVersion);
        downParams.put("filePath", filePath);
        downParams.put("SerialNum", host.getRunState().getSerialNum());

        // Here any login state other than "0" counts as logged in, while the other methods require
        // exactly "1".
        String loginState = LoginPreferences.getInstance(host.getActivity()).getString("login_state", "0");

        // && binds tighter than ||, so the web flag alone makes remote true, and the plain remote
        // flag does so only while the diagnose status is 0. Example: remote flag true, web flag
        // false, status 1 gives false.
        boolean remote =
                (SpecialLogFeedbackUploader.getRemoteFlag()
                || SpecialLogFeedbackUploader.getWebRemoteFlag())
               && host.getRunState().getDiagnoseStatue() == 0
                        || SpecialLogFeedbackUploader.getWebRemoteFlag();

        // Mode 2 when logged in, mode 1 otherwise; the dialog is stored on the host before it is
        // shown.
        if (!"0".equals(loginState))// 登录状态
        {
            host.setDownloadDialog(new DownloadProgressDialog(host.getActivity(), 2, downParams, remote, host.getDiagHub()));
            host.getDownloadDialog().show();
        } else {// 非登录状态
            host.setDownloadDialog(new DownloadProgressDialog(host.getActivity(), 1, downParams, remote, host.getDiagHub()));
            host.getDownloadDialog().show();
        }

        // Either flag also puts the dialog in the hub's remote view, whatever the diagnose status.
        if (SpecialLogFeedbackUploader.getRemoteFlag() || SpecialLogFeedbackUploader.getWebRemoteFlag()) {// 远程诊断需要显示在远程对话框
            host.getDiagHub().showDownloadDialog(host.getDownloadDialog());
        }
        MLog.e("test", "onDownloadDiagFile(type=" + type + " fileVersion= " + fileVersion + "  softID=" + softID
                + "  path=" + filePath);

    }

    @Override
    public void onDownloadDiagFileEx(String dfType, String type, String path) {
        // Only dfType "2702" with type "3" on a device that supports diagnosis is handled;
        // everything else is ignored without a reply.
        if (DiagnoseUtils.isDiagSupported(host.getActivity()) && "2702".equals(dfType)) {
            switch (type) {
                case "3":// 本地文件安装

                    // The "00" reply goes out before the network check, whether or not an install
                    // follows.
                    host.sendReply("2702", "00", 3);

                    if (!DiagnoseSession.isOnline(host.getActivity())) {
                        ToastUtils2
                                .showToast(host.getActivity(), R.string.common_network_unavailable);
                    } else {
                        new DiagFileInstaller(host.getActivity()).install(path);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDownloadDiagMultFile(String type, final ArrayList<BasicBean> binList) {
        // 如果网络无效，告诉上位机服务器端不能连接，也不需要去做下载处理了
        if (!NetworkUtils.isNetworkAvailable(host.getActivity())) {
            // With no network, an empty "93" message is sent and nothing is downloaded.
            host.sendData("93", new byte[]{});
            return;
        }

        // 登录
        String loginState = LoginPreferences.getInstance(host.getActivity())
                .getString("login_state", "0");
        // For any login state but "1", the download waits for a login and continues in
        // DownloadMultiCallback; otherwise the list is sent to the hub with request code 60009.
        if (!loginState.equalsIgnoreCase("1")) {
            // 登录成功后返回到诊断的下载
            host.getDiagHub().loginThen(host.getActivity(), new DownloadMultiCallback(this, binList));
        } else {// 已经在登录模式下
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", binList);
            bundle.putInt("RequestCode", 60009);
            host.getDiagHub().sendBundle(bundle);
        }
    }

    @Override
    public void onMulitInputWindow(final String type, String strtxtMsg, ArrayList<BasicInputBean> listdata) {

        // "2901" opens a full-page multi-input fragment; any other type uses a dialog that is
        // registered as the host's active dialog and shown through the hub.
        if (type.equals("2901")) {
            Fragment fragment = new MultiInputFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Title", strtxtMsg);
            bundle.putString("type", type);
            bundle.putSerializable("InputData", listdata);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
        } else {
            MultiInputDialog dialog = new MultiInputDialogImpl(this, host.getActivity(), strtxtMsg, listdata);
            host.setActiveDialog(dialog);
            dialog.showDialog(host.getDiagHub(), "Title", "", false);
        }
    }

    @Override
    public void onMulitInputWindowWithBtn(String type, String title, ArrayList<BasicInputBean> inputList,
                                          ArrayList<BasicButtonBean> btnList) {

        // Only "2920" is handled; other types are ignored with no reply.
        if (type.equals("2920")) {
            Fragment fragment = new MultiInputFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Title", title);
            bundle.putString("type", type);
            bundle.putSerializable("BtnData", btnList);
            bundle.putSerializable("InputData", inputList);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
        }
    }

    @Override
    public void onQueryWebsite(String func, final String dbName, final String tableName,
                               final ArrayList<BasicQueryWebSiteBean> arrdata) {
        // With no network, a warning is shown and an empty "2800" message is sent.
        if (!NetworkUtils.isNetworkAvailable(host.getActivity())) {
            ToastUtils2.showWarning(host.getActivity(), R.string.common_network_unavailable);
            host.sendData("2800", new byte[]{});
            return;
        }
        // 登录状态判断
        String loginState = LoginPreferences.getInstance(host.getActivity()).getString("login_state", "0");
        if (loginState.equalsIgnoreCase("1")) {// 已经在登录模式下
            // Builds "{title:value,...}" with every '=' removed from each value. Example: titles A
            // and B with values "x=1" and "y" give "{A:x1,B:y}"; an empty list gives "{}".
            StringBuilder condition = new StringBuilder("{");
            for (int i = 0; i < arrdata.size(); i++) {
                if (i != 0)
                    condition.append(",");
                condition.append(arrdata.get(i).getTitle()).append(":")
                        .append(arrdata.get(i).getValue().replace("=", ""));
            }
            condition.append("}");
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 60003);
            bundle.putString("db_name", dbName);
            bundle.putString("tab_name", tableName);
            bundle.putString("condition", condition.toString());
            // The same request code goes into the bundle, is set on the hub and is requested from
            // the host.
            host.getDiagHub().sendBundle(bundle);
            host.getDiagHub().setRequestCode(60003);
            host.requestPage(60003);
        } else {
            // When not logged in, the query waits for a login and continues in
            // QueryWebsiteCallback.
            host.getDiagHub().loginThen(host.getActivity(), new QueryWebsiteCallback(this, arrdata, dbName, tableName));
        }
    }

    @Override
    public void onSelectFileDialog(String type, String dataString) {
        // Closes any open message box before the file selection page replaces the current one.
        if (host.messageBox() != null)
            host.messageBox().dismiss();
        Fragment fragment = new SelectFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("", dataString);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    @Override
    public void onShowDTCOrFunctionHelp(String func, String dataId, String dataVersion, String softId, String language) {
        // 无网络时回复诊断库并提示
        if (!NetworkUtils.isNetworkAvailable(host.getActivity())) {
            // With no network, the library gets "74" with "ff" and a warning is shown; the method
            // still goes on to log. When online, logging is all it does.
            host.sendReply("74", "ff", 3);// 字节流形式
            ToastUtils2.showWarning(host.getActivity(), R.string.common_network_unavailable);
        }

        MLog.e("test", "onShowDTCOrFunctionHelp(type=" + func + "  dataid=" + dataId + "  dataversion=" + dataVersion
                + "  softID= " + softId + "  language=" + language);

    }

    @Override
    public void onSTD_CustomUseIDData(String func, ArrayList<BasicBean> listdata) {

    }

    /**
     * Always returns false.
     */
    @Override
    public boolean onSetDiagnoseInfo(int arg1, String arg2, int arg3) {

        return false;
    }

    @Override
    public void onUploadEcuFile(String type, String filepath, String filename) {
        // With no network, an empty "93" message is sent; otherwise the local path is sent to the
        // hub with request code 60008.
        if (!NetworkUtils.isNetworkAvailable(host.getActivity())) {
            host.sendData("93", new byte[]{});
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 60008);
            bundle.putString("localPath", filepath);
            bundle.putString("", filename);
            host.getDiagHub().sendBundle(bundle);
        }
    }

    @Override
    public void onVerifyMaintenance(String type, String strVIN, String odo) {

    }

    @Override
    public void onWithCustomBtnDialog(String type, String strtxtTitle, String strtxtMsg, ArrayList<BasicButtonBean> btnList) {
        // Built on the hub, which is also its callback, then registered as the host's active
        // dialog before it is shown.
        CustomButtonDialog
                dialog = new CustomButtonDialog(host.getDiagHub(), strtxtTitle, strtxtMsg, btnList);
        dialog.setCallback(host.getDiagHub());
        host.setActiveDialog(dialog);
        dialog.show();
    }

    @Override
    public void onWithCustomInputDialog(String type, String strtxtTitle, String strtxtMsg, int max,
                                        int changeType, int addSplitSum, String strSplit) {
        // Registered as the host's active dialog, then shown through the hub.
        CustomInputDialog dialog = new CustomInputDialogImpl(this, host.getDiagHub(), strtxtTitle, strtxtMsg, max,
                changeType, addSplitSum, strSplit);
        host.setActiveDialog(dialog);
        dialog.showDialog(host.getDiagHub(), "Title", "", false);

    }

    @Override
    public void onGetDiagProcessWay(String diagnoseType) {

    }

    /**
     * Checks each edit by building the text the edit would produce and testing it against regex.
     */
    public class RegexInputFilter implements InputFilter {
        public String regex = "";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole of source is inserted into a copy of dest at dstart; the range dstart to
            // dend of dest is not removed first and source is not trimmed to start..end.
            StringBuilder stringBuilder = new StringBuilder(dest);
            stringBuilder.insert(dstart, source);
            // String.matches needs the whole text to match. Returning source keeps the edit and
            // returning "" drops it.
            if (stringBuilder.toString().matches(regex)) {
                return source;
            } else {
                return "";
            }
        }
    }

    /**
     * Expects a BasicFlowChartBean as the first element and a current fragment.
     */
    private void showFlowChart(ArrayList<BasicBean> arrayList) {
        BasicFlowChartBean basicFlowChartBean = (BasicFlowChartBean) arrayList.get(0);
        host.currentFragment().setFlowChart(basicFlowChartBean);
    }

    /**
     * Variant of onDiagnoseSpeciaFunctionCallback driven by a dynamic event. It compares the event
     * title with lastTitle and also requires the event addinfo to equal lastAddInfo before
     * refreshing in place.
     */
    private void showSpecFunDynamic(String funcId, ArrayList<BasicBean> arrayList) {

        BasicSpecFunDynamicEvent specFunDynamic = (BasicSpecFunDynamicEvent) arrayList.get(0);

        ArrayList<BasicButtonBean> listbutton = specFunDynamic.getButtonList();
        ArrayList<BasicSpeciaFunctionBean> titleList = specFunDynamic.getTitleList();
        ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList = specFunDynamic.getValueList();
        String title = specFunDynamic.getTitle();
        String addinfo = specFunDynamic.getAddInfo();
        int columsNumber = specFunDynamic.getColumsNumber();
        // With refresh off, it returns before any stored title state changes.
        if (!DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH) {
            return;
        }
        if (host.currentFragment() != null && host.getRunState().isSpeciaFunction()
                && titleList.size() == this.titleList.size()
                && (lastTitle == null || lastTitle.equals(title))
                && (lastTitle != null || TextUtils.isEmpty(title))
                && (lastAddInfo == null || lastAddInfo.equals(addinfo))) {
            host.currentFragment().updateSpecFun(titleList, valueList, listbutton);
            host.onFragmentChanged();
        } else {
            // All three are stored so the next event is compared against this page; addinfo also
            // goes into the bundle under "Specia_AddInfo".
            lastAddInfo = addinfo;
            this.titleList = titleList;
            lastTitle = title;

            host.getRunState().setSpeciaFunction(true);
            Fragment fragment = new SpeciaFunctionFragment();
            Bundle bundle = FragmentArgsFactory.createSpecFunArgs(funcId, titleList, valueList, listbutton, title,
                    columsNumber);
            bundle.putString("Specia_AddInfo", addinfo);
            fragment.setArguments(bundle);
            host.switchFragment(fragment, null, false);
            host.onFragmentChanged();
        }
    }

    private void showCentralGateway(ArrayList<BasicBean> arrayList) {
        // Expects a BasicCentralGateWayNetWorkLayoutBean as the first element and passes it to a
        // new page under "central_data".
        BasicCentralGateWayNetWorkLayoutBean data = (BasicCentralGateWayNetWorkLayoutBean) arrayList.get(0);
        Fragment fragment = new CentralGateWayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("central_data", data);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    private void showDualHighSpeed(ArrayList<BasicBean> arrayList) {
        // Expects a BasicDualHighSpeedLayoutBean as the first element and passes it to a new page
        // under "dual_data".
        BasicDualHighSpeedLayoutBean data = (BasicDualHighSpeedLayoutBean) arrayList.get(0);
        Fragment fragment = new DualHighSpeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dual_data", data);
        fragment.setArguments(bundle);
        host.switchFragment(fragment, null, false);
    }

    @Override
    public void onSTD_EX1Data(String funcId, ArrayList<BasicBean> arrayList) {
        // "16" and "17" do nothing, and ids not listed are ignored.
        if (funcId.equals("16") || funcId.equals("17")) {
        } else if (funcId.equals("22")) {
            host.getDiagHub().bindContext(host.getActivity());
        } else if (funcId.equals("23")) {
            showSpecFunDynamic(funcId, arrayList);
        } else if (funcId.equals("29")) {
            showFlowChart(arrayList);
        } else if (funcId.equals("19")) {
            // Both TPMS branches clear the back stack first and open TpmsProgramFragment: diagType
            // "0" with a programming bean, "1" with a learning bean.
            host.resetBackStack();
            BasicTMPSProgrammingBeam tpmsProgramBean = (BasicTMPSProgrammingBeam) arrayList.get(0);
            Fragment tpmsFragment = new TpmsProgramFragment();
            Bundle argstpms = new Bundle();
            argstpms.putString("diagType", "0");
            argstpms.putSerializable("tpmsProgramBean", tpmsProgramBean);
            tpmsFragment.setArguments(argstpms);
            host.switchFragment(tpmsFragment, null, false);
        } else if (funcId.equals("20")) {
            host.resetBackStack();
            BasicTMPSLearningBean tpmsLearnBean = (BasicTMPSLearningBean) arrayList.get(0);
            Fragment tpmsLearnFragment = new TpmsProgramFragment();
            Bundle argsTpmsLearn = new Bundle();
            argsTpmsLearn.putString("diagType", "1");
            argsTpmsLearn.putSerializable("tpmsLearnBean", tpmsLearnBean);
            tpmsLearnFragment.setArguments(argsTpmsLearn);
            host.switchFragment(tpmsLearnFragment, null, false);

        } else if (funcId.equals("21")) {
            // "21" replies "93" with the two-byte value 1 only when the hub is busy and the device
            // state is 3; every other case sends 2.
            if (host.getDiagHub().isDiagBusy()) {
                DeviceState deviceState = AppSession.getInstance().getDeviceState();
                byte[] byteBuf = null;
                if (deviceState != null && deviceState.getState() == 3) {
                    byteBuf = ByteHexHelper.intToTwoHexBytes(1);

                } else {
                    byteBuf = ByteHexHelper.intToTwoHexBytes(2);
                }
                host.sendData("93", byteBuf);

            } else {

                byte[] byteBuf = ByteHexHelper.intToTwoHexBytes(2);
                MLog.e("", false + "");
                host.sendData("93", byteBuf);

            }

        }

    }

}
