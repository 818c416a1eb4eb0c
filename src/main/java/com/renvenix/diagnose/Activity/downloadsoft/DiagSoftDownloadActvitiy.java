/*
 * Shows a text-only screen that first reloads the software list of the stored serial on an io
 * thread. Once the list has loaded, it looks up the package's CarIcon and hands it to
 * DeviceDataManager to download, mirroring the progress in the text. A result is set only when the
 * download finishes. A list failure, an unknown package or a download error leaves the screen open
 * with the reason shown.
 */
package com.renvenix.diagnose.Activity.downloadsoft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.us.evtavo.R;

import app.db.icon.CarIconManager;
import config.prefs.LoginPreferences;
import data.source.remote.LaunchRepository;
import download.DeviceDataManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Downloads the package "softPackageID" of the stored serial; returns RESULT_OK with "s_p_id" once it is done. */
public class DiagSoftDownloadActvitiy extends Activity {
    private TextView state;
    private Disposable load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = new TextView(this);
        state.setPadding(32, 32, 32, 32);
        setContentView(state);
        String softPackageId = getIntent().getStringExtra("softPackageID");
        String serialNo = LoginPreferences.getInstance(this).getString("serialNo");
        state.setText(getString(R.string.loading) + " " + softPackageId);
        // Kept so onDestroy can dispose it, which stops a pending list load from calling download
        // after the screen is gone.
        load = new LaunchRepository().loadSoftList(this, serialNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> download(serialNo, softPackageId), error -> state.setText(R.string.load_soft_list_failed));
    }

    private void download(String serialNo, String softPackageId) {
        // Looked up only after the list load succeeds. A null icon shows a not-found message and
        // stops.
        CarIcon icon = CarIconManager.getInstance(this).getCarIcon(serialNo, softPackageId);
        if (icon == null) {
            state.setText(getString(R.string.soft_not_found, softPackageId));
            return;
        }
        DeviceDataManager.getInstance().startDownload(icon, serialNo, new DownloadListener(softPackageId) {
            @Override
            public void onProgress(Progress progress) {
                // The fraction becomes a whole percent, so 0.425 is shown as 42%.
                state.setText(icon.getName() + " " + (int) (progress.fraction * 100) + "%");
                if (progress.status == Progress.FINISH) {
                    setResult(RESULT_OK, new Intent().putExtra("s_p_id", softPackageId));
                    finish();
                } else if (progress.status == Progress.ERROR) {
                    // On error no result is set and the screen stays open, so the caller gets
                    // RESULT_CANCELED when the user leaves.
                    state.setText(getString(R.string.soft_download_failed, icon.getName()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        load.dispose();
        super.onDestroy();
    }
}
