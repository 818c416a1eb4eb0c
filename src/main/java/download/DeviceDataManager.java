/*
 * Holds the device lists and software-list state shared by the download screens, loads a serial's
 * software list, and starts package downloads. requestSoftList updates softListState and
 * serialList, then announces the outcome through EventBus. startDownload queues a package file
 * under the app's files folder.
 */
package download;

import com.evratix.common.base.BaseApplication;
import com.evratix.common.bean.DeviceListBean;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.renvenix.diagnose.module.icon.CarIcon;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.db.icon.CarIconManager;
import com.evratix.baseproject.eventbus.CommonEvent;
import data.source.remote.LaunchRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.simple.eventbus.EventBus;

public class DeviceDataManager {
    private static final DeviceDataManager INSTANCE = new DeviceDataManager();

    public List<DeviceListBean> deviceList;
    public List<DeviceListBean> tpmsDeviceList;
    /** The serial's software list: 102 loading, 103 loaded, 104 failed, 105 not loaded. */
    public volatile int softListState = 105;
    /** The serials whose software list was loaded last. */
    public List<Serial> serialList;

    public static DeviceDataManager getInstance() {
        return INSTANCE;
    }

    /** Loads the serial's software list; posts CommonEvent 129 when loaded, 73 when it failed. */
    public void requestSoftList(String serialNo) {
        // Set before the request starts, so readers see 102 until a result arrives on the main
        // thread.
        softListState = 102;
        new LaunchRepository().loadSoftList(BaseApplication.getContext(), serialNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    // The loaded value itself is not kept; serialList is replaced with a one-entry
                    // list holding this serial.
                    serialList = Collections.singletonList(new Serial(serialNo));
                    softListState = 103;
                    post(129);
                }, error -> {
                    softListState = 104;
                    post(73);
                });
    }

    private static void post(int type) {
        CommonEvent<Object> event = new CommonEvent<>();
        event.setEventType(type);
        // Every event is marked successful, so only its type tells success from failure.
        event.setSuccessful(true);
        EventBus.getDefault().post(event);
    }

    public List<CarIcon> getResetSoftList(String serialNo) {
        return CarIconManager.getInstance(BaseApplication.getContext()).getResetIcons(serialNo);
    }

    public static class Serial {
        private final String serialNo;

        public Serial(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSerialNo() {
            return serialNo;
        }
    }

    /** Starts or resumes the download of the icon's package into the serial's software folder. */
    public void startDownload(CarIcon icon, String serialNo, DownloadListener listener) {
        // Files go to files/soft/ plus the serial, so each serial has its own folder.
        File folder = new File(BaseApplication.getContext().getFilesDir(), "soft/" + serialNo);
        // The task tag joins the serial and the version detail id, so each package of a serial has
        // its own tag. save() stores the task with OkDownload before it starts.
        DownloadTask task = OkDownload.request(serialNo + icon.getVersionDetailId(), icon.getUrl()).folder(folder.getPath()).save();
        // With a null listener the download starts without a progress listener being registered
        // here.
        if (listener != null) {
            task.register(listener);
        }
        task.start();
    }
}
