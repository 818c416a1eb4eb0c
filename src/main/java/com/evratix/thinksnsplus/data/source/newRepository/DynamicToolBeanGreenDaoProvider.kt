/*
 * Each invoke returns a newly built DynamicToolBeanGreenDao, passing ApplicationConfig.context
 * cast to Application, so that context must be one.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.DynamicToolBeanGreenDao

class DynamicToolBeanGreenDaoProvider : () -> DynamicToolBeanGreenDao {
    override fun invoke(): DynamicToolBeanGreenDao {
        return DynamicToolBeanGreenDao(ApplicationConfig.context as Application)

    }
}
