/*
 * Each call creates a separate DynamicBeanGreenDao instance from ApplicationConfig.context, which
 * the cast requires to be a non-null Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.DynamicBeanGreenDao

class DynamicBeanGreenDaoProvider : () -> DynamicBeanGreenDao {
    override fun invoke(): DynamicBeanGreenDao {
        return DynamicBeanGreenDao(ApplicationConfig.context as Application)
    }
}
