/*
 * Stores, for each device serial, a Gson-encoded list of software packages in a private
 * SharedPreferences file, and reconciles that list with the download library's records each time
 * it is read. Every reader goes through load. load marks a package downloaded at its newest
 * version once the download tagged with its serial and version detail id has finished, and writes
 * the list back if anything changed. saveIcons merges a fresh server list with these local
 * download states, and the other methods filter or search the loaded list.
 */
package app.db.icon;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.renvenix.diagnose.module.icon.CarIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.diag.soft.data.icon.CarSoftItem;
import config.prefs.LoginPreferences;

/**
 * The software packages of each device serial, kept on the phone. A package counts as downloaded once the
 * download of its current version detail has finished.
 */
public class CarIconManager {
    /**
     * Keyed by serial number, and each value is the JSON array of that serial's packages. The keys
     * of getAll are therefore every serial stored.
     */
    private final SharedPreferences sp;
    private final Gson gson = new Gson();
    private final Context context;

    private CarIconManager(Context context) {
        this.context = context.getApplicationContext();
        sp = context.getApplicationContext().getSharedPreferences("car_icons", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new manager on every call. All instances share the same preferences file, so state
     * is shared through that file.
     */
    public static CarIconManager getInstance(Context context) {
        return new CarIconManager(context);
    }

    /**
     * Keeps the serial's list from the server. A package downloaded here keeps the version it has;
     * any other gets the version a download would bring.
     */
    public void saveIcons(String serialNo, List<CarIcon> icons) {
        // Loading here also applies any finished downloads before their state is carried over.
        List<CarIcon> known = load(serialNo);
        for (CarIcon icon : icons) {
            icon.setSerialNo(serialNo);
            // A package not downloaded here takes the server's newest version.
            icon.setVersionNo(icon.getMaxversion());
            // For example, the server sends package A with maxversion 2. If A was stored as
            // downloaded at version 1, setDownloaded gets the stored 1 and the stored path.
            for (CarIcon old : known) {
                if (old.getSoftPackageId().equals(icon.getSoftPackageId()) && old.getIsDownload()) {
                    icon.setDownloaded(old.getVersionNo(), old.getVehiclePath());
                }
            }
        }
        // The whole list is replaced, so a package missing from the server list is dropped whether
        // it was downloaded or not. apply writes asynchronously.
        sp.edit().putString(serialNo, gson.toJson(icons)).apply();
    }

    public ArrayList<CarIcon> getDownloadIcons(String serialNo) {
        return load(serialNo);
    }

    /**
     * Keeps stored order. An unknown serial gives an empty list.
     */
    public List<CarIcon> getResetIcons(String serialNo) {
        List<CarIcon> icons = new ArrayList<>();
        for (CarIcon icon : load(serialNo)) {
            if (icon.isReset()) {
                icons.add(icon);
            }
        }
        return icons;
    }

    /** The serial's package; one the device does not hold has no free-use date and so counts as expired. */
    public CarIcon getCarIconInfo(String serialNo, String softPackageId) {
        for (CarIcon icon : load(serialNo)) {
            if (icon.getSoftPackageId().equals(softPackageId)) {
                return icon;
            }
        }
        // Returns a blank CarIcon rather than null, so callers need no null check.
        return new CarIcon();
    }

    /** The packages registered to the device serial. */
    public List<CarIcon> getRegisteredIcons(String serialNo) {
        return load(serialNo);
    }

    public boolean containsPackage(List<CarIcon> icons, String softPackageId) {
        for (CarIcon icon : icons) {
            // Matching ignores case here and in getCarIcon(String), but not in the lookups scoped
            // to one serial.
            if (icon.getSoftPackageId().equalsIgnoreCase(softPackageId)) {
                return true;
            }
        }
        return false;
    }

    /** The package of that id on any serial kept here, or null. */
    public CarIcon getCarIcon(String softPackageId) {
        // Serials are searched in the map's iteration order. If the same id appears on two
        // serials, which one is returned is not fixed.
        for (String serialNo : sp.getAll().keySet()) {
            for (CarIcon icon : load(serialNo)) {
                if (icon.getSoftPackageId().equalsIgnoreCase(softPackageId)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private ArrayList<CarIcon> load(String serialNo) {
        // An absent serial reads as an empty JSON array, so the result is an empty list, never
        // null.
        ArrayList<CarIcon> icons = gson.fromJson(sp.getString(serialNo, "[]"), new TypeToken<ArrayList<CarIcon>>() {}.getType());
        boolean changed = false;
        for (CarIcon icon : icons) {
            // The download tag is the serial followed directly by the version detail id. For
            // example, serial 123 and detail 45 give the tag 12345.
            Progress done = DownloadManager.getInstance().get(serialNo + icon.getVersionDetailId());
            // Only a finished download counts, and only when the package is not yet marked
            // downloaded or its version differs from maxversion. This keeps an up-to-date list
            // from being rewritten on every read.
            if (done != null && done.status == Progress.FINISH && (!icon.getIsDownload() || !Objects.equals(icon.getVersionNo(), icon.getMaxversion()))) {
                icon.setDownloaded(icon.getMaxversion(), done.filePath);
                changed = true;
            }
        }
        // The lifted state is saved, so later reads no longer depend on the download record.
        if (changed) {
            sp.edit().putString(serialNo, gson.toJson(icons)).apply();
        }
        return icons;
    }

    /** Whether the stored serial holds a vehicle package still in use. */
    public boolean hasBoughtCar() {
        // The serial comes from the serialNo entry of the login preferences. Reset and expired
        // packages do not count.
        for (CarIcon icon : load(LoginPreferences.getInstance(context).getString("serialNo"))) {
            if (!icon.isReset() && !icon.isExpired()) {
                return true;
            }
        }
        return false;
    }

    /** The serial's package, or null when the serial has no such package. */
    public CarIcon getCarIcon(String serialNo, String softPackageId) {
        // Unlike getCarIconInfo, a miss gives null, and the id must match case exactly.
        for (CarIcon icon : load(serialNo)) {
            if (icon.getSoftPackageId().equals(softPackageId)) {
                return icon;
            }
        }
        return null;
    }

    /** The downloaded version of the package, as one item; none when it is not downloaded. */
    public List<CarSoftItem> getSoftItems(String serialNo, String softPackageId) {
        List<CarSoftItem> items = new ArrayList<>();
        CarIcon icon = getCarIcon(serialNo, softPackageId);
        // Gives at most one item, holding the stored version and path.
        if (icon != null && icon.getIsDownload()) {
            items.add(new CarSoftItem(icon.getVersionNo(), icon.getVehiclePath()));
        }
        return items;
    }
}
