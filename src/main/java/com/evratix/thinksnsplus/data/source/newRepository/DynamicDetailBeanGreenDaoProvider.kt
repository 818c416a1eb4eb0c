/*
 * Every invoke constructs a fresh DynamicDetailBeanGreenDao; the cast throws unless
 * ApplicationConfig.context is a non-null Application at call time.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.DynamicDetailBeanGreenDao

class DynamicDetailBeanGreenDaoProvider : () -> DynamicDetailBeanGreenDao {

    override fun invoke(): DynamicDetailBeanGreenDao {
        return DynamicDetailBeanGreenDao(ApplicationConfig.context as Application)
    }
}
