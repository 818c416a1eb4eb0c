/*
 * A no-argument function object that creates a new GroupInfoBeanGreenDao on every call from
 * ApplicationConfig.context as Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.GroupInfoBeanGreenDao

class GroupInfoBeanGreenDaoProvider : () -> GroupInfoBeanGreenDao {
    override fun invoke(): GroupInfoBeanGreenDao {
        return GroupInfoBeanGreenDao(ApplicationConfig.context as Application)
    }
}
