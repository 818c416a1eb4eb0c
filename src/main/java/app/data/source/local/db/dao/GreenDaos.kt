/*
 * Each DAO class names a table, and constructing one makes sure that table exists in the shared
 * app database, with an integer key and a JSON text column. The subclasses differ only in the
 * table name they pass up.
 */
package app.data.source.local.db.dao

import android.app.Application
import app.data.source.local.db.AppDatabase

/** Opens its entity's table in the app's local database. */
abstract class BaseGreenDao(application: Application, table: String) {
    /**
     * Runs on every construction, and IF NOT EXISTS makes repeats harmless. Getting the writable
     * database creates the database file on first use. The table name is pasted into the SQL
     * unquoted, so it must be a plain identifier. _id is SQLite's rowid alias.
     */
    init {
        AppDatabase.get(application).writableDatabase
            .execSQL("CREATE TABLE IF NOT EXISTS $table (_id INTEGER PRIMARY KEY, json TEXT)")
    }
}

/**
 * Each DAO has its own table name. Two DAOs given the same name would share one table.
 */
class AnswerDraftBeanGreenDaoImpl(application: Application) : BaseGreenDao(application, "ANSWER_DRAFT_BEAN")

class CircleInfoGreenDao(application: Application) : BaseGreenDao(application, "CIRCLE_INFO")

class CirclePostCommentBeanGreenDao(application: Application) : BaseGreenDao(application, "CIRCLE_POST_COMMENT_BEAN")

class CirclePostListBeanGreenDao(application: Application) : BaseGreenDao(application, "CIRCLE_POST_LIST_BEAN")

class CommentedBeanGreenDao(application: Application) : BaseGreenDao(application, "COMMENTED_BEAN")

class DigedBeanGreenDao(application: Application) : BaseGreenDao(application, "DIGED_BEAN")

class DynamicBeanGreenDao(application: Application) : BaseGreenDao(application, "DYNAMIC_BEAN")

class DynamicCommentBeanGreenDao(application: Application) : BaseGreenDao(application, "DYNAMIC_COMMENT_BEAN")

class DynamicDetailBeanGreenDao(application: Application) : BaseGreenDao(application, "DYNAMIC_DETAIL_BEAN")

class DynamicDetailBeanV2GreenDao(application: Application) : BaseGreenDao(application, "DYNAMIC_DETAIL_BEAN_V2")

class DynamicToolBeanGreenDao(application: Application) : BaseGreenDao(application, "DYNAMIC_TOOL_BEAN")

class GroupInfoBeanGreenDao(application: Application) : BaseGreenDao(application, "GROUP_INFO_BEAN")

class InfoDraftBeanGreenDao(application: Application) : BaseGreenDao(application, "INFO_DRAFT_BEAN")
