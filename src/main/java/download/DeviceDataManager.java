package download;

import com.evratix.common.base.BaseApplication;
import com.evratix.common.bean.DeviceListBean;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.renvenix.diagnose.module.icon.CarIcon;

import java.io.File;
import java.util.List;

public class DeviceDataManager {
    private static final DeviceDataManager INSTANCE = new DeviceDataManager();

    /** The user's devices, as the mine tab last loaded them. */
    public List<DeviceListBean> deviceList;

    public static DeviceDataManager getInstance() {
        return INSTANCE;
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
