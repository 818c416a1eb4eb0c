/*
 * A single, lazily created SQLite helper for decoded VIN records. saveVinInfo copies ten fields
 * from a cloud VIN result into one row and replaces any earlier row for the same VIN.
 */
package app.diag.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.diagnose.module.cloud.model.CloudVINInfo;

/** The decoded VINs kept on the phone, one row per VIN. */
public class VinDatabaseManager extends SQLiteOpenHelper {
    /**
     * Built once, from the application context, so no activity is held.
     */
    private static VinDatabaseManager instance;

    private VinDatabaseManager(Context context) {
        super(context, "vin_info.db", null, 1);
    }

    /**
     * Synchronized so that two first callers cannot build two helpers.
     */
    public static synchronized VinDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new VinDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vin is the key, so each VIN has at most one row, and every column is text.
        db.execSQL("CREATE TABLE vin_info (vin TEXT PRIMARY KEY, plate TEXT, package_id TEXT, model TEXT, year TEXT,"
                + " car_brand TEXT, engine TEXT, cylinders TEXT, camshaft TEXT, displacement TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveVinInfo(CloudVINInfo info) {
        ContentValues row = new ContentValues();
        row.put("vin", info.getVin());
        row.put("plate", info.getPlate());
        row.put("package_id", info.getPackage_id());
        row.put("model", info.getModel());
        row.put("year", info.getYear());
        row.put("car_brand", info.getCar_brand());
        row.put("engine", info.getEngine());
        row.put("cylinders", info.getCylinders());
        row.put("camshaft", info.getCamshaft());
        row.put("displacement", info.getDisplacement());
        // For example, saving VIN X again deletes the old row and inserts the new one. A field
        // that is null in the new info becomes NULL rather than keeping its earlier value.
        getWritableDatabase().insertWithOnConflict("vin_info", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
