/*
 * After LaunchRepository.loadSoftList succeeds on an io thread, looks up the package's CarIcon
 * and, when StringUtils2 reports a newer max version, sets a flag in LoginPreferences; a failed
 * load or a missing icon sets nothing.
 */
package app.diag.soft.device.update;

import android.content.Context;

import com.renvenix.diagnose.module.icon.CarIcon;

import app.db.icon.CarIconManager;
import app.util.StringUtils2;
import config.prefs.LoginPreferences;
import data.source.remote.LaunchRepository;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Checks the server for a newer version of a downloaded package and flags it for the upgrade prompt. */
public class SoftDownloader {
    private final Context context;

    private SoftDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SoftDownloader getInstance(Context context) {
        // Each call builds a new instance, and only the application context is kept.
        return new SoftDownloader(context);
    }

    public void checkUpdate(String serialNo, String softPackageId, boolean background) {
        new LaunchRepository().loadSoftList(context, serialNo).subscribeOn(Schedulers.io()).subscribe(ok -> {
            CarIcon icon = CarIconManager.getInstance(context).getCarIcon(serialNo, softPackageId);
            if (icon != null && StringUtils2.hasNewerVersion(icon.getVersionNo(), icon.getMaxversion())) {
                // The key is the prefix plus serial plus package id, so serial "S1" and package
                // "P" give "tcar_software_has_upgradeS1P".
                LoginPreferences.getInstance(context).putBoolean("tcar_software_has_upgrade" + serialNo + softPackageId, true);
            }
        }, error -> {
        });
    }
}
