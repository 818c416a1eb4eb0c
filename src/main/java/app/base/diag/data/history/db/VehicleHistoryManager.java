/*
 * Stores the vehicles found by diagnoses in one SQLite table and reads them back per device serial
 * and type. addVehicle inserts a row, getVehicleList filters by serial, type and an optional VIN
 * and sorts by time, and deleteVehicle removes a row by its generated id. Each method opens the
 * database itself and closes it when done, so the calls need no setup and no order.
 */
package app.base.diag.data.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.diagnose.module.history.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

/** The local table of the vehicles diagnosed on each device serial. */
public class VehicleHistoryManager extends SQLiteOpenHelper {

    private VehicleHistoryManager(Context context) {
        super(context, "vehicle_history.db", null, 1);
    }

    /**
     * Every call builds a new helper on the application context; the instances share only the
     * database file.
     */
    public static VehicleHistoryManager getInstance(Context context) {
        return new VehicleHistoryManager(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column autoincrements, so an id is never handed out again after a delete.
        db.execSQL("CREATE TABLE vehicle (id INTEGER PRIMARY KEY AUTOINCREMENT, serial_no TEXT, vin TEXT, year TEXT,"
                + " car_name TEXT, vehicle_uid TEXT, time_stamp INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records a vehicle once a diagnosis has identified it. */
    public void addVehicle(VehicleInfo info) {
        ContentValues values = new ContentValues();
        values.put("serial_no", info.getSerialNo());
        values.put("vin", info.getVIN());
        values.put("year", info.getYear());
        values.put("car_name", info.getCar_name());
        values.put("vehicle_uid", info.getVehicleUID());
        values.put("time_stamp", info.getTimeStamp());
        values.put("type", info.getType());
        // try-with-resources closes the database as soon as the insert returns.
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("vehicle", null, values);
        }
    }

    /** The vehicles of the serial and type, oldest or newest first; an empty vin means any VIN. */
    public List<VehicleInfo> getVehicleList(String vin, String serialNo, boolean ascending, int type) {
        String selection = "serial_no = ? AND type = ?";
        List<String> args = new ArrayList<>();
        // String.valueOf binds a null serial as the text "null".
        args.add(String.valueOf(serialNo));
        args.add(String.valueOf(type));
        // The placeholder count must match args, so the clause and its argument are always added
        // together.
        if (vin != null && !vin.isEmpty()) {
            selection += " AND vin = ?";
            args.add(vin);
        }
        List<VehicleInfo> vehicles = new ArrayList<>();
        // Rows with the same time_stamp are ordered by id, so the order stays stable; the cursor
        // and the database close when the loop ends, even on error.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query("vehicle", new String[]{"id", "serial_no", "vin", "year", "car_name", "vehicle_uid",
                     "time_stamp", "type"}, selection, args.toArray(new String[0]), null, null,
                     ascending ? "time_stamp ASC, id ASC" : "time_stamp DESC, id DESC")) {
            while (c.moveToNext()) {
                // The getters read by position in the projection above, for example 0 for id, 6
                // for time_stamp and 7 for type.
                vehicles.add(new VehicleInfo(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getLong(6), c.getInt(7)));
            }
        }
        return vehicles;
    }

    /** Whether a stored vehicle was deleted. */
    public boolean deleteVehicle(long vehicleId) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // delete returns the number of rows removed, so an unknown id gives 0 and therefore
            // false.
            return db.delete("vehicle", "id = ?", new String[]{String.valueOf(vehicleId)}) > 0;
        }
    }
}
