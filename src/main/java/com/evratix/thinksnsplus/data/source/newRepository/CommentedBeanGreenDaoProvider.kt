/*
 * Every invoke returns a new CommentedBeanGreenDao; ApplicationConfig.context must be a non-null
 * Application or the cast throws.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.CommentedBeanGreenDao

class CommentedBeanGreenDaoProvider : () -> CommentedBeanGreenDao {
    override fun invoke(): CommentedBeanGreenDao {
        return CommentedBeanGreenDao(ApplicationConfig.context as Application)
    }
}
