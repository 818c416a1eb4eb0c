/*
 * A factory function for DynamicDetailBeanV2GreenDao: each call makes a new instance from
 * ApplicationConfig.context, cast to Application, which throws otherwise.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.DynamicDetailBeanV2GreenDao

class DynamicDetailBeanV2GreenDaoProvider : () -> DynamicDetailBeanV2GreenDao {
    override fun invoke(): DynamicDetailBeanV2GreenDao {
        return DynamicDetailBeanV2GreenDao(ApplicationConfig.context as Application)

    }
}
