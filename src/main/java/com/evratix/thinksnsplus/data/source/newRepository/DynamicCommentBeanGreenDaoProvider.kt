/*
 * A no-argument function object that returns a new DynamicCommentBeanGreenDao per invoke, built on
 * the app context cast to Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.DynamicCommentBeanGreenDao

class DynamicCommentBeanGreenDaoProvider : () -> DynamicCommentBeanGreenDao {
    override fun invoke(): DynamicCommentBeanGreenDao {
        return DynamicCommentBeanGreenDao(ApplicationConfig.context as Application)
    }
}
