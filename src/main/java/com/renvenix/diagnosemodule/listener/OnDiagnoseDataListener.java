/*
 * Callbacks through which the diagnose engine hands the app pages, dialogs, downloads and
 * requests, with its items as BasicBean subclasses. Most calls begin with a type, func or
 * functionId string from the engine. All but onSetDiagnoseInfo return nothing, so any answer goes
 * back outside this interface.
 */
package com.renvenix.diagnosemodule.listener;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicCombineMenuBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicQueryWebSiteBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpecMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicVehicleData;

import java.util.ArrayList;

/** What the diagnose engine asks of the app. */
public interface OnDiagnoseDataListener {
    /**
     * Unlike the other page callbacks, it carries no items, only an int.
     */
    void ShowTopViewData(int type);

    void onDiagCallService(String func, String strPackageInfo);

    /**
     * The button titles suit DynamicButtonGroup.setButtonData, which reports a tap as a first id
     * plus the button's index.
     */
    void onDiagnoseActiveTestDataCallback(String type, String strTitle, ArrayList<BasicDataStreamBean> arrdata, ArrayList<BasicButtonBean> listButton);

    void onDiagnoseArgingWindowCallback(String type, String strtxtMsg);

    void onDiagnoseCombineMenu(String type, String title, int firstCount, ArrayList<BasicCombineMenuBean> arrdata, int mainMenuCount);

    /**
     * pagePosition and pageCount arrive as strings and need parsing before any page arithmetic;
     * each row prints as title, value and unit.
     */
    void onDiagnoseDatastreamCallback(String type, ArrayList<BasicDataStreamBean> arrayList, String title, String pagePosition, String pageCount);

    void onDiagnoseDatastreamSelectMenuDataCallback(String type, ArrayList<BasicSelectMenuBean> arrdata, boolean isMultiJoinSelector);

    /**
     * Each fault code prints as title and value, with its status in parentheses.
     */
    void onDiagnoseFaultCodeDataCallback(String functionId, ArrayList<BasicFaultCodeBean> faultCodeList);

    void onDiagnoseFeedback();

    void onDiagnoseGetData(String command, String param);

    /**
     * nextShowMenuCount is an int here but a String in onDiagnoseMenuDataCallback, so their
     * handlers must read it differently.
     */
    void onDiagnoseHDMenuDataCallback(String function, String title, int nextShowMenuCount, int unscriptMenuCount, int mainMenuCount, ArrayList<BasicMenuBean> menuList, ArrayList<BasicSpecMenuBean> subList);

    void onDiagnoseInputDialog(String type, String strcustom_title, String strtxtMsg);

    void onDiagnoseInputNumberDialog(String type, String strcustom_title, String strtxtMsg, String text, int number);

    void onDiagnoseMenuDataCallback(String function, String title, String nextShowMenuCount, int unscriptMenuCount, int mainMenuCount, ArrayList<BasicMenuBean> arrdata);

    void onDiagnoseMessageBox(String function, String title, String content, int iconIndex);

    void onDiagnoseNoUICMDSetStreamCount(String functionId, int count);

    void onDiagnoseResetCarIconMenuCallback(String type, String title, String strUsageContent, int nextShowMenu, ArrayList<BasicMenuBean> arrdata);

    /**
     * The two data stream lists come with separate int counts rather than only their sizes.
     */
    void onDiagnoseSpeciaDatastream(String functionId, boolean ret, int num1Count, int num2Count, int num2ShowCount, int num2ShowPercentage, ArrayList<BasicDataStreamBean> arrdata01, ArrayList<BasicDataStreamBean> arrdata02);

    /**
     * Takes the same pieces that BasicSpecFunDynamicEvent bundles; checked items in the nested
     * lists print with a "[x] " prefix.
     */
    void onDiagnoseSpeciaFunctionCallback(String type, ArrayList<BasicSpeciaFunctionBean> titleList, ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList, ArrayList<BasicButtonBean> buttonList, String addinfo, int columsNumber);

    void onDiagnoseSpeciaMulti_selectCallback(String functionId, ArrayList<BasicSpeciaFunctionBean> mainData, ArrayList<ArrayList<BasicSpeciaFunctionBean>> range, String cmd, String addinfo, int itemCount);

    void onDiagnoseTransDiagInfoCallback(String func, String type, ArrayList<BasicBean> arrayList);

    void onDiagnoseAlertDialog(String func, String type, String strMessage);

    void onDiagnoseGetNewVehicleData(String func, boolean havePreInfo, int nextShowMenuCount, ArrayList<BasicVehicleData> arrdata);

    void onDismissMessageBox(String fuction);

    /**
     * The single-file download names its file by version, soft ID and path, while
     * onDownloadDiagMultFile instead passes a list of BasicBean items.
     */
    void onDownloadDiagFile(String type, String fileVersion, String softID, String filePath);

    void onDownloadDiagFileEx(String dfType, String type, String path);

    void onDownloadDiagMultFile(String type, ArrayList<BasicBean> binList);

    /**
     * Rows arrive with their defaults filled in, so an unset row is an editable text box.
     */
    void onMulitInputWindow(String type, String strtxtMsg, ArrayList<BasicInputBean> listdata);

    /**
     * Adds engine buttons to the same kind of input rows.
     */
    void onMulitInputWindowWithBtn(String type, String title, ArrayList<BasicInputBean> inputList, ArrayList<BasicButtonBean> btnList);

    void onQueryWebsite(String func, String dbName, String tableName, ArrayList<BasicQueryWebSiteBean> arrdata);

    void onSelectFileDialog(String type, String dataString);

    void onShowDTCOrFunctionHelp(String func, String dataId, String dataVersion, String softId, String language);

    void onSTD_CustomUseIDData(String func, ArrayList<BasicBean> listdata);

    /**
     * The only callback whose result goes straight back to the engine.
     */
    boolean onSetDiagnoseInfo(int arg1, String arg2, int arg3);

    void onUploadEcuFile(String type, String filepath, String filename);

    void onVerifyMaintenance(String type, String strVIN, String odo);

    void onWithCustomBtnDialog(String type, String strtxtTitle, String strtxtMsg, ArrayList<BasicButtonBean> btnList);

    void onWithCustomInputDialog(String type, String strtxtTitle, String strtxtMsg, int max, int changeType, int addSplitSum, String strSplit);

    void onGetDiagProcessWay(String diagnoseType);

    void onSTD_EX1Data(String funcId, ArrayList<BasicBean> arrayList);
}
