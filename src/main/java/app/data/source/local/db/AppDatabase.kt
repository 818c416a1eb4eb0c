/*
 * A SQLite helper at schema version 1 that creates no tables itself, and whose upgrade step does
 * nothing. get keeps one instance and replaces it when it is called with a different Application
 * object.
 */
package app.data.source.local.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local database; each DAO opens its own table in it. */
class AppDatabase private constructor(private val application: Application) :
    SQLiteOpenHelper(application, NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val NAME = "evtavo.db"
        private var instance: AppDatabase? = null

        /**
         * Synchronized so that concurrent first calls build only one helper. Reuse is decided by
         * identity, not equality.
         */
        @Synchronized
        fun get(application: Application): AppDatabase =
            instance?.takeIf { it.application === application } ?: AppDatabase(application).also { instance = it }
    }
}
