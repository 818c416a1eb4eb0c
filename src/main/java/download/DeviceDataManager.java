package download;

import com.evratix.common.base.BaseApplication;
import com.evratix.common.bean.DeviceListBean;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.renvenix.diagnose.module.icon.CarIcon;

import java.io.File;
import java.util.List;

import data.source.remote.LaunchRepository;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DeviceDataManager {
    private static final DeviceDataManager INSTANCE = new DeviceDataManager();

    public List<DeviceListBean> deviceList;
    public List<DeviceListBean> tpmsDeviceList;
    /** The serial's software list: 102 loading, 103 loaded, 104 failed, 105 not loaded. */
    public volatile int softListState = 105;

    public static DeviceDataManager getInstance() {
        return INSTANCE;
    }

    public void requestSoftList(String serialNo) {
        softListState = 102;
        new LaunchRepository().loadSoftList(BaseApplication.getContext(), serialNo).subscribeOn(Schedulers.io())
                .subscribe(loaded -> softListState = 103, error -> softListState = 104);
    }

    /** Starts or resumes the download of the icon's package into the serial's software folder. */
    public void startDownload(CarIcon icon, String serialNo, DownloadListener listener) {
        File folder = new File(BaseApplication.getContext().getFilesDir(), "soft/" + serialNo);
        DownloadTask task = OkDownload.request(serialNo + icon.getVersionDetailId(), icon.getUrl()).folder(folder.getPath()).save();
        if (listener != null) {
            task.register(listener);
        }
        task.start();
    }
}
