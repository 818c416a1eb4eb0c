/*
 * Lists the device's software through the ARouter service at /download/adapter once loadSoftList
 * finishes, and turns the service's callbacks into UI. Row taps open or download a package, and
 * the two buttons start or pause everything. The loading and all-running states drive the spinner
 * and the download-all button.
 */
package com.renvenix.diagnose.activity.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evratix.baseproject.baselib.base.BaseToolBarActivity;
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel;
import com.evratix.thinksnsplus.base.AppApplication;
import com.renvenix.diagnose.Activity.diagnose.adapter.IDownLoadAdapterService;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.us.evtavo.R;

import config.prefs.LoginPreferences;
import download.DeviceDataManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The device's software with its download state: download all, pause all, and open a downloaded package. */
public class ShopSoftListActivity extends BaseToolBarActivity<BaseViewModel> implements IDownLoadAdapterService.DownloadStateListener {
    private IDownLoadAdapterService service;
    private String serialNo;
    private Disposable loading;

    public ShopSoftListActivity() {
        // onClick tells these two buttons apart by id.
        super(R.layout.activity_shop_soft_list, new int[]{R.id.btn_download_all, R.id.btn_pause_all}, false, false, false);
    }

    @Override
    public String setTitle() {
        return getString(R.string.soft_list_title);
    }

    @Override
    public void init() {
        serialNo = LoginPreferences.getInstance(this).getString("serialNo");
        service = (IDownLoadAdapterService) ARouter.getInstance().build("/download/adapter").navigation();
        RecyclerView recyclerView = findViewById(R.id.rv_soft);
        loading = AppApplication.AppComponentHolder.getAppComponent().remoteLaunchRepository().loadSoftList(this, serialNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(false).subscribe(loaded -> {
                    if (!loaded) {
                        showSnackErrorMessage(getString(R.string.err_net_not_work));
                    }
                    service.bindWithListener(this, recyclerView, this);
                });
    }

    @Override
    public void onClick(View v) {
        // true for download all and false for pause all; any other id also counts as pause.
        service.setDownloading(v.getId() == R.id.btn_download_all);
    }

    @Override
    public void onDownloadClick(CarIcon bean) {
        // This is the same test the row's button text uses, so a row showing soft_open opens. Only
        // unexpired packages start a download, and an expired package that is not ready does
        // nothing.
        if (CarIconDownloadAdapter.isReady(bean)) {
            service.openSoftware(bean.getSoftPackageId(), this);
        } else if (!bean.isExpired()) {
            DeviceDataManager.getInstance().startDownload(bean, serialNo, null);
            service.refresh(this);
        }
    }

    @Override
    public void onAllDownloading(boolean allRunning) {
        // Download all stays disabled while every package is already running.
        findViewById(R.id.btn_download_all).setEnabled(!allRunning);
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            showCenterLoading("", false);
        } else {
            hideCenterLoading();
            service.refresh(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dispose first, so the load's callback cannot bind to the service after service.destroy.
        loading.dispose();
        service.destroy();
        super.onDestroy();
    }
}
