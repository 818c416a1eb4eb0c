/*
 * Hosts the engine's pages in one container and links the helper dialogs to the engine. onCreate
 * publishes this instance and its RunState in static fields, reads the vehicle and package from
 * the arguments, then sets a DiagnoseDataCallback as the engine's listener. onDestroy undoes each
 * of these steps only while it still belongs to this host. Pages change through switchFragment,
 * which also updates the RunState flags, and dialogs pass through setActiveDialog so a software
 * update can keep them closed. All replies end in DiagnoseEngine.receive, either as text or as
 * bytes turned into hex.
 */
package diagnose.ui.callback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.wiget.DiagnoseAlertDialog;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.core.diag.module.ui.holder.DiagnoseDataHolder;
import app.core.diag.module.ui.message.MessageBoxFragment;
import app.diag.input.ActiveTestFragment;
import app.diag.input.AdasListFragment;
import app.diag.input.ArgingWindowFragment;
import app.diag.input.DatastreamFragment;
import app.diag.input.DiagBaseFragment;
import app.diag.input.FaultCodeFragment;
import app.diag.input.SpeciaDatastreamFragment;
import app.diag.input.SpeciaFunctionFragment;
import app.fca.dialog.DownloadProgressDialog;
import config.prefs.LoginPreferences;

/**
 * Hosts the pages the diagnose engine asks for, registers the engine's callback and carries the
 * app's answers back to the engine. The pages reach it as their diagnose service.
 */
public class DiagnoseHostFragment extends Fragment implements DialogInterface.OnDismissListener {
    /**
     * Points at the live host's runState so code without the fragment can read it; each new host
     * overwrites it.
     */
    public static RunState runningInfo;
    public static boolean fragmentSwitched;
    private static boolean softUpdating;
    /**
     * The host the helper dialogs reply through; null before the first onCreate and after that
     * host is destroyed.
     */
    static DiagnoseHostFragment current;

    private final RunState runState = new RunState();
    private DiagnoseDataCallback callback;
    private MessageBoxFragment messageBox;
    private Dialog activeDialog;
    /**
     * True by default, so each new host allows dialogs until setbCanShowDialog or setSoftUpdating
     * turns them off.
     */
    private boolean canShowDialog = true;
    private DiagnoseAlertDialog.Builder alertBuilder;
    private DownloadProgressDialog downloadDialog;
    private ServiceConnector connector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        runningInfo = runState;
        // Missing arguments read as an empty Bundle, so vin and the package id fall back to "".
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        runState.vin = args.getString("vin", "");
        runState.softPackageid = args.getString("softPackageId", "");
        // The serial number comes from the stored login preferences, not from the arguments.
        runState.serialNum = LoginPreferences.getInstance(requireContext()).getString("serialNo", "");
        runState.diagnoseStatue = 1;
        connector = new ServiceConnector(requireContext());
        callback = new DiagnoseDataCallback(this);
        bindEngine();
        // The manager's state is set to 1 only after the listener is in place.
        DiagnoseManager.getInstance().state = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diag_host, container, false);
    }

    @Override
    public void onDestroy() {
        // A newer host may already have set its own callback, so the listener is cleared only
        // while it is still this one.
        if (DiagnoseEngine.getInstance().getListener() == callback) {
            DiagnoseEngine.getInstance().setListener(null);
        }
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        connector.unbind();
        // The same guard for the static reference, so destroying an older host does not null out a
        // newer one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public void bindEngine() {
        DiagnoseEngine.getInstance().setListener(callback);
    }

    public RunState getRunState() {
        return runState;
    }

    public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // The flags are updated from the incoming page before the transaction runs.
        runState.pageChanged(fragment);
        FragmentManager fm = getChildFragmentManager();
        if (addToBackStack) {
            fm.beginTransaction().replace(R.id.diag_pages, fragment, tag).addToBackStack(tag).commit();
            // Runs the commit at once, so currentFragment and the page's views are ready when this
            // returns.
            fm.executePendingTransactions();
        } else {
            // The pages look their views up in the whole screen: the old one goes before the new one comes.
            Fragment old = fm.findFragmentById(R.id.diag_pages);
            if (old != null) {
                fm.beginTransaction().remove(old).commitNow();
            }
            fm.beginTransaction().add(R.id.diag_pages, fragment, tag).commitNow();
        }
    }

    public void resetBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Only pages added without the
        // back stack remain.
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** The website query's answer comes later: a waiting page shows until then. */
    public void requestPage(int requestCode) {
        ArgingWindowFragment page = new ArgingWindowFragment();
        page.setArguments(FragmentArgsFactory.createArgingArgs(getString(R.string.loading)));
        // The request code becomes the page tag, and the waiting page takes the place of the
        // current one without a back stack entry.
        switchFragment(page, String.valueOf(requestCode), false);
    }

    public void sendReply(String cmd, String data, int type) {
        // Only cmd and data reach the engine; type is not passed on.
        DiagnoseEngine.getInstance().receive(cmd, data);
    }

    public void sendData(String cmd, byte[] data) {
        // The bytes travel as a hex string, so an empty array sends an empty string.
        DiagnoseEngine.getInstance().receive(cmd, ByteHexHelper.bytesToHexString(data));
    }

    public void sendFeedback(String cmd, byte[] data) {
        sendData(cmd, data);
    }

    public RunState getDiagnoseInfo() {
        return runState;
    }

    public void setResponseState(int state) {
        // Writes straight into the engine's fields; nothing else happens here.
        DiagnoseEngine.getInstance().responseState = state;
    }

    public void notifyState(int state) {
        DiagnoseEngine.getInstance().state = state;
    }

    /** While false (a software update is running) the engine's dialogs close as soon as they show. */
    public void setbCanShowDialog(boolean canShow) {
        canShowDialog = canShow;
        if (!canShow && activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissed dialog that reports to this host clears the message box reference,
        // whichever dialog it was.
        messageBox = null;
    }

    public MessageBoxFragment messageBox() { return messageBox; }
    public void setMessageBox(MessageBoxFragment box) { messageBox = box; }

    public DiagBaseFragment currentFragment() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.diag_pages);
        // Returns null when the container is empty or holds a page that is not a DiagBaseFragment.
        return page instanceof DiagBaseFragment ? (DiagBaseFragment) page : null;
    }

    public ServiceConnector serviceConnector() { return connector; }
    public DiagnoseActivity getDiagHub() { return (DiagnoseActivity) getActivity(); }

    public void setActiveDialog(final Dialog dialog) {
        // Only one dialog is tracked. Registering another dismisses the previous one, while
        // registering the same dialog again leaves it open.
        if (activeDialog != null && activeDialog != dialog) {
            activeDialog.dismiss();
        }
        activeDialog = dialog;
        // The check runs when the dialog actually shows, so a dialog built before an update began
        // still closes. Setting this listener replaces any show listener the dialog had.
        dialog.setOnShowListener(d -> {
            if (!canShowDialog) {
                dialog.dismiss();
            }
        });
    }

    public void setAlertBuilder(DiagnoseAlertDialog.Builder builder) { alertBuilder = builder; }
    public DiagnoseAlertDialog.Builder alertBuilder() { return alertBuilder; }
    public void onFragmentChanged() { getChildFragmentManager().executePendingTransactions(); }
    public void setDownloadDialog(DownloadProgressDialog dialog) { downloadDialog = dialog; }
    public DownloadProgressDialog getDownloadDialog() { return downloadDialog; }

    public static void setSoftUpdating(boolean updating) {
        // Applies to the current host at once. A host created later starts with dialogs allowed;
        // the flag itself is only reported by isSoftUpdating.
        softUpdating = updating;
        if (current != null) {
            current.setbCanShowDialog(!updating);
        }
    }

    public static boolean isSoftUpdating() { return softUpdating; }

    /** The info types the app only keeps for its readers: each is stored by type and acknowledged. */
    private void keep(String type, ArrayList<BasicBean> list) {
        DiagnoseDataHolder.getInstance().setInfo(type, list);
        // The acknowledgement is "82" with no payload bytes, which reaches the engine as an empty
        // hex string.
        sendData("82", new byte[]{});
    }

    /**
     * None of these use func; the type the engine sent becomes the storage key.
     */
    public void handleDiagInfo128(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo133(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo255(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo19(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo64(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo65(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo27(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo81(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo80(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo84(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    public void handleDiagInfo105(String func, String type, ArrayList<BasicBean> list) { keep(type, list); }
    /**
     * These carry no type, so their own number is the key; 70 and 117 store an empty list.
     */
    public void handleDiagInfo28(ArrayList<BasicBean> list) { keep("28", list); }
    public void handleDiagInfo94(ArrayList<BasicBean> list) { keep("94", list); }
    public void handleDiagInfo70() { keep("70", new ArrayList<>()); }
    public void handleDiagInfo117() { keep("117", new ArrayList<>()); }

    /** What the running diagnosis is at: the kind of page showing, the vehicle and the counts. */
    public static class RunState {
        private boolean adasTopo, activeTest, dataStream, faultCode, speciaDatastream, speciaFunction;
        private String jumpType = "", subTitle = "";
        private int selectIndex, dataStreamCount;
        /**
         * Package-private so the host can fill these fields in its onCreate.
         */
        String vin = "", softPackageid = "", serialNum = "";
        int diagnoseStatue;

        /** A new page ends every kind of page it is not. */
        void pageChanged(Fragment page) {
            // &= can only clear a flag. A flag stays true only if the new page is of its kind:
            // dataStream stays set when a DatastreamFragment follows and clears on a
            // FaultCodeFragment. Only the setters turn a flag on.
            adasTopo &= page instanceof AdasListFragment;
            activeTest &= page instanceof ActiveTestFragment;
            dataStream &= page instanceof DatastreamFragment;
            faultCode &= page instanceof FaultCodeFragment;
            speciaDatastream &= page instanceof SpeciaDatastreamFragment;
            speciaFunction &= page instanceof SpeciaFunctionFragment;
        }

        public boolean isIsshowADASSysTopoData() { return adasTopo; }
        public void setIsshowADASSysTopoData(boolean b) { adasTopo = b; }
        public boolean isActiveTest() { return activeTest; }
        public void setActiveTest(boolean b) { activeTest = b; }
        public boolean isDataStream() { return dataStream; }
        public void setDataStream(boolean b) { dataStream = b; }
        public boolean isFaultCode() { return faultCode; }
        public void setFaultCode(boolean b) { faultCode = b; }
        public boolean isSpeciaDatastream() { return speciaDatastream; }
        public void setSpeciaDatastream(boolean b) { speciaDatastream = b; }
        public boolean isSpeciaFunction() { return speciaFunction; }
        public void setSpeciaFunction(boolean b) { speciaFunction = b; }
        public void setDataStreamSelectJumpType(String s) { jumpType = s; }
        public void setSubTitle(String s) { subTitle = s; }
        public void setDatastreamSelectIndex(int i) { selectIndex = i; }
        public void setDataStreamCount(int n) { dataStreamCount = n; }
        public int getDataStreamCount() { return dataStreamCount; }
        public String getVin() { return vin; }
        public void setVin(String vin) { this.vin = vin; }
        public String getSoftPackageid() { return softPackageid; }
        public String getSerialNum() { return serialNum; }
        public int getDiagnoseStatue() { return diagnoseStatue; }
    }
}
