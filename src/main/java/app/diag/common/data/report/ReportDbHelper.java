/*
 * Stores local diagnose reports in their own SQLite file, one row per report, each tagged with a
 * device serial. insert writes rows, getReports reads them back for one serial as report beans
 * stamped with type 4, and deleteByCreatedAt removes them by creation time.
 */
package app.diag.common.data.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evratix.thinksnsplus.data.beans.report.DiagnoseReportBean;

import java.util.ArrayList;
import java.util.List;

/** The app's table of local reports (type 4). */
public class ReportDbHelper extends SQLiteOpenHelper {

    /**
     * Every bean built by getReports carries this type. The table has no column for it.
     */
    public static final int LOCAL_REPORT_TYPE = 4;

    private ReportDbHelper(Context context) {
        super(context, "report.db", null, 1);
    }

    /**
     * Builds a new helper on every call, always on the application context, so no activity is
     * held.
     */
    public static ReportDbHelper getInstance(Context context) {
        return new ReportDbHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, id grows with each insert and is never reused. Ordering by id
        // descending therefore gives newest first.
        db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, device_sn TEXT, vin TEXT,"
                + " car_brand TEXT, car_style TEXT, car_year TEXT, created_at TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null argument is stored as SQL NULL in its column.
     */
    public void insert(String deviceSn, String vin, String carBrand, String carStyle, String carYear, String createdAt) {
        ContentValues values = new ContentValues();
        values.put("device_sn", deviceSn);
        values.put("vin", vin);
        values.put("car_brand", carBrand);
        values.put("car_style", carStyle);
        values.put("car_year", carYear);
        values.put("created_at", createdAt);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("report", null, values);
        }
    }

    /** The local reports of the device serial, newest first. */
    public List<DiagnoseReportBean> getReports(String deviceSn) {
        List<DiagnoseReportBean> reports = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query("report", new String[]{"id", "vin", "car_brand", "car_style", "car_year", "created_at"},
                     "device_sn = ?", new String[]{String.valueOf(deviceSn)}, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // Cursor columns follow the projection: 0 id, 1 vin, 2 brand, 3 style, 4 year, 5
                // created_at.
                reports.add(new DiagnoseReportBean(c.getLong(0), LOCAL_REPORT_TYPE, c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return reports;
    }

    /**
     * Deletes every row whose creation text matches exactly, across all serials, so two reports
     * that share a timestamp are deleted together.
     */
    public void deleteByCreatedAt(String createdAt) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("report", "created_at = ?", new String[]{createdAt});
        }
    }
}
