package app.db.icon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.diagnose.module.icon.CarIcon;

/** The local table of each device's vehicle software packages (car icons). */
public class CarIconManager extends SQLiteOpenHelper {

    private CarIconManager(Context context) {
        super(context, "car_icon.db", null, 1);
    }

    public static CarIconManager getInstance(Context context) {
        return new CarIconManager(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE car_icon (serial_no TEXT, soft_package_id TEXT, free_use_end_time INTEGER,"
                + " PRIMARY KEY (serial_no, soft_package_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The package of the serial; one the device does not hold counts as expired. */
    public CarIcon getCarIconInfo(String serialNo, String softPackageId) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query("car_icon", new String[]{"free_use_end_time"}, "serial_no = ? AND soft_package_id = ?",
                     new String[]{String.valueOf(serialNo), String.valueOf(softPackageId)}, null, null, null)) {
            return new CarIcon(c.moveToFirst() ? c.getLong(0) : 0);
        }
    }
}
