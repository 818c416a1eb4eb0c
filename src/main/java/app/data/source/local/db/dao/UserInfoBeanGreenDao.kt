/*
 * Keeps its own SQLite file, separate from the app database, with one table keyed by user id.
 * Saving serializes the bean with Gson and replaces any row with that id. Reading parses the
 * stored JSON back, or gives null when no row exists.
 */
package app.data.source.local.db.dao

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.evratix.thinksnsplus.data.beans.UserInfoBean
import com.google.gson.Gson

/** The users cached on this device, each kept as its JSON under its user id. */
class UserInfoBeanGreenDao(application: Application) {

    /**
     * The table is made only when the file is first created, and at version 1 no upgrade step
     * runs.
     */
    private val helper = object : SQLiteOpenHelper(application, "user_info.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE user_info (user_id INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    private val gson = Gson()

    fun saveSingleData(userId: Long, user: UserInfoBean) {
        val values = ContentValues().apply {
            put("user_id", userId)
            put("json", gson.toJson(user))
        }
        // CONFLICT_REPLACE deletes any row with the same user_id before inserting, so saving user
        // 7 twice leaves one row holding the newer JSON.
        helper.writableDatabase.insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * use closes the cursor even when parsing throws.
     */
    fun getSingleDataFromCache(userId: Long): UserInfoBean? =
        helper.readableDatabase.rawQuery("SELECT json FROM user_info WHERE user_id = ?", arrayOf(userId.toString())).use {
            if (it.moveToFirst()) gson.fromJson(it.getString(0), UserInfoBean::class.java) else null
        }
}
