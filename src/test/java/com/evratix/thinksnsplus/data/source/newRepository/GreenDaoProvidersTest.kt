/*
 * Checks that each provider, when called as a function, builds a fresh DAO on every call, and that
 * the providers' tables exist in the app's database file.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.database.sqlite.SQLiteDatabase
import app.data.source.local.db.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GreenDaoProvidersTest {

    @Test
    fun eachProviderOpensItsTableInANewDao() {
        val providers: List<() -> Any> = listOf(
            AnswerDraftBeanGreenDaoProvider(), CircleInfoGreenDaoProvider(), CirclePostCommentBeanGreenDaoProvider(),
            CirclePostListBeanGreenDaoProvider(), CommentedBeanGreenDaoProvider(), DigedBeanGreenDaoProvider(),
            DynamicBeanGreenDaoProvider(), DynamicCommentBeanGreenDaoProvider(), DynamicDetailBeanGreenDaoProvider(),
            DynamicDetailBeanV2GreenDaoProvider(), DynamicToolBeanGreenDaoProvider(), GroupInfoBeanGreenDaoProvider(),
            InfoDraftBeanGreenDaoProvider()
        )
        // Calling every provider here also makes sure the database and its tables exist before the
        // file is opened read-only below.
        providers.forEach { assertNotSame(it(), it()) }
        val path = RuntimeEnvironment.getApplication().getDatabasePath(AppDatabase.NAME).path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name LIKE '%BEAN%' OR name = 'CIRCLE_INFO'", null).use {
                it.moveToFirst()
                // The test expects thirteen matching rows, one for each provider's table.
                assertEquals(13, it.getInt(0))
            }
        }
    }
}
