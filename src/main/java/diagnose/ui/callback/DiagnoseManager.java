/*
 * Keeps the one diagnosis state shared by the host fragment and the screens, and turns start and
 * stop requests into engine commands. The state field is written here and by the host's onCreate.
 * decodeVin runs on a single background thread: it calls the cloud server, saves the result, and
 * reports back on the main thread.
 */
package diagnose.ui.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evratix.thinksnsplus.data.source.newRemote.ClientsKt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnose.module.cloud.model.CloudVINInfo;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.diag.callback.DecodeVinCallback;
import app.diag.db.VinDatabaseManager;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The diagnosis run: state 1 while a diagnose screen runs one, 0 once stopped; the vehicle
 * identification's flags and the VIN decode through the cloud server.
 */
public class DiagnoseManager {
    public static final int LAUNCH_TYPE = 1;
    public static final int CONNECTION_NET = 2;
    private static final String[] DECODE_KEYS = {"autoCode", "carBrand", "market_car_model", "year", "engine",
            "cylinders", "camshaft", "displacement"};
    private static final DiagnoseManager instance = new DiagnoseManager();
    /**
     * One worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Package-private so the host fragment can set it to 1 in its onCreate.
     */
    int state;
    private boolean active, checking, connecting;
    private int entryType, displayMode, connectionType;
    private String entryFragmentName, licensePlate = "";
    private Bundle vehiclesBundle;

    public static DiagnoseManager getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public void stop() {
        state = 0;
    }

    /** Opens the diagnose screen; the extra "launchType" says who asked. */
    public void launch(Activity activity, int type) {
        activity.startActivity(new Intent(activity, DiagnoseActivity.class).putExtra("launchType", type));
    }

    public void startDiagnose(String softPackageId, String mode) {
        state = 1;
        // The engine gets the package id and the mode joined by a comma, for example "ABC,1".
        DiagnoseEngine.getInstance().receive("startDiagnose", softPackageId + "," + mode);
    }

    public void stopDiagnose() {
        DiagnoseEngine.getInstance().receive("stopDiagnose", "");
        // The engine is told first, then the local state drops to 0.
        stop();
    }

    public void startAutoSearch(String softPackageId) {
        DiagnoseEngine.getInstance().receive("startAutoSearch", softPackageId);
    }

    public void stopAutoSearch() {
        DiagnoseEngine.getInstance().receive("stopAutoSearch", "");
    }

    public void setActive(boolean active) { this.active = active; }
    public void setChecking(boolean checking) { this.checking = checking; }
    public void setConnecting(boolean connecting) { this.connecting = connecting; }
    public void setEntryType(int entryType) { this.entryType = entryType; }
    public void setEntryFragmentName(String name) { entryFragmentName = name; }
    public String getLicensePlate() { return licensePlate; }
    public void setLicensePlate(String plate) { licensePlate = plate; }
    public int getDisplayMode() { return displayMode; }
    public void setConnectionType(int type) { connectionType = type; }
    public boolean isConnectionType(int type) { return connectionType == type; }
    public void setVehiclesBundle(Bundle bundle) { vehiclesBundle = bundle; }

    /** Drops what the last identification left. */
    public void clearState() {
        vehiclesBundle = null;
        entryFragmentName = null;
    }

    /** The package ids of a comma list, trimmed, upper case, once each, empty ones dropped. */
    public String filterPackageId(Context context, String packageId) {
        // A LinkedHashSet drops repeats and keeps the order ids were first seen: " a1, ,A1,b2"
        // gives "A1,B2". An empty or all-comma input gives "". Locale.US keeps upper-casing the
        // same whatever the device language.
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (String id : packageId.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim().toUpperCase(Locale.US));
            }
        }
        return String.join(",", ids);
    }

    /**
     * Asks the cloud server for the vehicle of vin and keeps it in the VIN table; the callback runs on
     * the main thread, with the decoded vehicle or, when there is none, onDecodeFinished.
     */
    public void decodeVin(Context context, String vin, DecodeVinCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // The worker holds only the application context, not the caller's.
        Context app = context.getApplicationContext();
        decoder.execute(() -> {
            Bundle bundle = null;
            HttpUrl url = HttpUrl.get("http://cloud.service.example/api/vin/decode").newBuilder().addQueryParameter("vin", vin).build();
            try (Response response = ClientsKt.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // Any code other than 200 leaves bundle null. A network error, bad JSON or a
                // missing field lands in the catch with the same result.
                if (body.get("code").getAsInt() == 200) {
                    JsonObject data = body.getAsJsonObject("data");
                    bundle = new Bundle();
                    for (String key : DECODE_KEYS) {
                        // Keys the server leaves out are stored as "", so every DECODE_KEYS entry
                        // is present.
                        bundle.putString(key, data.has(key) ? data.get(key).getAsString() : "");
                    }
                    // The plate is read on the worker when the response arrives, so it is whatever
                    // setLicensePlate last set.
                    bundle.putString("plate", licensePlate);
                    VinDatabaseManager.getInstance(app).saveVinInfo(toVinInfo(vin, bundle));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A final copy for the main-thread lambda, which cannot capture the reassigned bundle.
            Bundle decoded = bundle;
            // Exactly one callback method runs for each call, always on the main thread.
            main.post(() -> {
                if (decoded != null) {
                    callback.onDecodeSuccess(decoded);
                } else {
                    callback.onDecodeFinished();
                }
            });
        });
    }

    /**
     * Maps the bundle keys onto CloudVINInfo, storing autoCode as the package id.
     */
    private static CloudVINInfo toVinInfo(String vin, Bundle bundle) {
        CloudVINInfo info = new CloudVINInfo();
        info.setVin(vin);
        info.setPlate(bundle.getString("plate"));
        info.setPackage_id(bundle.getString("autoCode"));
        info.setCar_brand(bundle.getString("carBrand"));
        info.setModel(bundle.getString("market_car_model"));
        info.setYear(bundle.getString("year"));
        info.setEngine(bundle.getString("engine"));
        info.setCylinders(bundle.getString("cylinders"));
        info.setCamshaft(bundle.getString("camshaft"));
        info.setDisplacement(bundle.getString("displacement"));
        return info;
    }
}
