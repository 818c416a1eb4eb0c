/*
 * Lists the downloadable car icons for the serial number stored in LoginPreferences and starts or
 * pauses their downloads through OkDownload. bindWithListener must come first. It stores the
 * listener and context, rebuilds saved OkDownload tasks from the DownloadManager records, fills a
 * CarIconDownloadAdapter and reports through onAllDownloading whether every icon not yet
 * downloaded already has an active task. refresh reloads the same list and state. setDownloading
 * hands off to startAllDownloads or pauseAllDownloads, which do their work on an io thread and
 * bracket it with onLoading(true) and onLoading(false).
 */
package app.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renvenix.diagnose.Activity.diagnose.adapter.IDownLoadAdapterService;
import com.renvenix.diagnose.activity.shop.CarIconDownloadAdapter;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.evratix.common.base.BaseApplication;

import app.util.StringUtils2;
import app.shop.common.SoftwareLauncher;
import app.db.icon.CarIconManager;
import config.prefs.LoginPreferences;
import download.DeviceDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@Route(path = "/download/adapter")
public class DownloadAdapterService implements IDownLoadAdapterService {

    /**
     * Set only by bindWithListener. startAllDownloads reads the serial number through this field.
     */
    private Context context;
    public DeviceDataManager deviceDataManager;
    public CarIconDownloadAdapter adapter;
    public IDownLoadAdapterService.DownloadStateListener listener;

    @Override
    public void bindWithListener(Context context, RecyclerView mRecyclerView, IDownLoadAdapterService.DownloadStateListener listener) {
        // Removes every listener held by the shared OkDownload instance before the new adapter is
        // built.
        OkDownload.getInstance().clearListener();
        this.listener = listener;
        this.context = context;
        String serialNo = LoginPreferences.getInstance(context).getString("serialNo");
        deviceDataManager = DeviceDataManager.getInstance();
        // Recreates OkDownload tasks from every stored download record, so that getTask in
        // updateDownloadState can find downloads saved earlier.
        OkDownload.restore(DownloadManager.getInstance().getAll());
        DownloadManager.getInstance().getFinished();
        adapter = new CarIconDownloadAdapter(context);

        // Forwards download clicks to the listener passed in here, which is the same object stored
        // in the field above.
        adapter.setOnDownloadClickListener(bean -> listener.onDownloadClick(bean));
        mRecyclerView.setAdapter(adapter);
        CarIconManager manager = CarIconManager.getInstance(BaseApplication.getContext());
        List<CarIcon> iconModels = manager.getDownloadIcons(serialNo);
        adapter.setNewData(iconModels);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Runs after setNewData, so the state reported matches the list now on screen.
        updateDownloadState(iconModels);
    }

    // Reports false when an icon still has to be downloaded and is not already running
    private void updateDownloadState(List<CarIcon> iconModels) {
        // A null or empty list, or a list whose icons are all downloaded, falls through and
        // reports true. Downloaded icons are skipped here even when a newer version exists.
        if (iconModels != null && iconModels.size() > 0) {
            for (CarIcon bean : iconModels) {
                if (!bean.getIsDownload()) {
                    // Tasks are keyed by serial number followed by versionDetailId, so serial "A1"
                    // with detail id "77" looks up task "A177". The first icon with no task, a
                    // null progress, or status NONE or PAUSE ends the scan with false. Any other
                    // status counts as active.
                    DownloadTask task = OkDownload.getInstance().getTask(bean.getSerialNo() + bean.getVersionDetailId());
                    if (task == null) {
                        if (listener != null) {
                            listener.onAllDownloading(false);
                        }
                        return;
                    }
                    if (task.progress != null) {
                        if (task.progress.status == Progress.NONE || task.progress.status == Progress.PAUSE) {
                            if (listener != null) {
                                listener.onAllDownloading(false);
                            }
                            return;
                        }
                    }else {
                        if (listener != null) {
                            listener.onAllDownloading(false);
                        }
                        return;
                    }
                }
            }
        }
        if (listener != null) {
            listener.onAllDownloading(true);
        }
    }

    @Override
    public void bindAdapter(Context context, RecyclerView mRecyclerView, IDownLoadAdapterService.OnIconClickListener listener) {

    }

    @Override
    public void openSoftware(String softPackageId, Activity mActivity) {
        SoftwareLauncher launchVehicle = new SoftwareLauncher();
        // Launching is left to SoftwareLauncher with the given activity and package id.
        launchVehicle.launch(mActivity, softPackageId);

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void destroy() {
        // After this, refresh, startAllDownloads and pauseAllDownloads return at their adapter
        // check without doing anything. The listener and deviceDataManager fields stay set.
        adapter = null;
        context = null;
        OkDownload.getInstance().clearListener();
    }

    @Override
    public void refresh(Context context) {
        // Does nothing before bindWithListener has created the adapter or after destroy.
        if (adapter != null) {
            OkDownload.getInstance().clearListener();
            String serialNo = LoginPreferences.getInstance(context).getString("serialNo");
            CarIconManager manager = CarIconManager.getInstance(BaseApplication.getContext());
            List<CarIcon> iconModels = manager.getDownloadIcons(serialNo);
            adapter.setNewData(iconModels);
            updateDownloadState(iconModels);
        }

    }

    @Override
    public void openSoftwareById(Context context, String softId) {
        SoftwareLauncher launchVehicle = new SoftwareLauncher();
        // The cast means the context must be an Activity, or the call throws ClassCastException.
        launchVehicle.launch((Activity) context, softId);
    }

    /**
     * Pauses every OkDownload task off the main thread. onLoading(true) fires on subscribe and
     * onLoading(false) fires on completion or error.
     */
    public void pauseAllDownloads() {
        // Nothing to refresh without a bound adapter, so no thread work and no loading callbacks
        // happen.
        if (adapter == null) {
            return;
        }
        // pauseAll runs on an io thread and the result is observed on the main thread, so
        // notifyDataSetChanged in onNext runs on the UI thread. The callable always returns true,
        // so the list is always redrawn after a pause.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                OkDownload.getInstance().pauseAll();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if (listener != null) {
                    // onSubscribe runs on the calling thread before the io work starts, so the
                    // loading state shows at once.
                    listener.onLoading(true);
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (aBoolean) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (listener != null) {
                    listener.onLoading(false);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onLoading(false);
                }
            }
        });
    }


    @Override
    public void setDownloading(boolean isDown) {
        // true starts every eligible download; false pauses all OkDownload tasks.
        if (isDown) {
            startAllDownloads();
        } else {
            pauseAllDownloads();
        }
    }

    public void startAllDownloads() {
        if (adapter == null) {
            return;
        }

        // Read on the calling thread before the work moves to io. It uses the context stored at
        // bind time.
        String serialNo = LoginPreferences.getInstance(context).getString("serialNo");

        // onNext receives startDownloads' result, so the list is redrawn only when at least one
        // download was started. An exception thrown there, such as a failed cast, reaches onError,
        // which only ends the loading state.
        Observable.fromCallable(() -> startDownloads(serialNo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if (listener != null) {
                    listener.onLoading(true);
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (aBoolean) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (listener != null) {
                    listener.onLoading(false);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onLoading(false);
                }
            }
        });
    }

    private Boolean startDownloads(String serialNo) throws Exception {
        // The cast requires the adapter's data list to be an ArrayList.
        ArrayList<CarIcon> datas = (ArrayList<CarIcon>) adapter.getData();
        boolean isAnyStart = false;
        if (datas == null || datas.isEmpty()) {
            return false;
        }
        // Icons with an empty versionDetailId and expired icons are skipped. Take three icons: one
        // expired, one downloaded with no newer version, and one not downloaded. Only the third
        // starts, and the method returns true.
        for (int i = 0; i < datas.size(); i++) {
            CarIcon data = datas.get(i);
            if (StringUtils2.isEmpty(data.getVersionDetailId())) {
                continue;
            }
            if (data.isExpired()) {
                continue;
            }

            if (data.getIsDownload()) {
                // A downloaded icon is restarted only when hasNewerVersion finds maxversion ahead
                // of its installed versionNo, which makes this an update.
                if (StringUtils2.hasNewerVersion(data.getVersionNo(), data.getMaxversion())) {
                    isAnyStart = true;
                    deviceDataManager.startDownload(data, serialNo, null);
                }
            } else {
                //立即开始下载
                isAnyStart = true;
                deviceDataManager.startDownload(data, serialNo, null);
            }

        }
        return isAnyStart;
    }
}
