/*
 * A factory function that gives a new DigedBeanGreenDao on each call, built from
 * ApplicationConfig.context as Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.DigedBeanGreenDao

class DigedBeanGreenDaoProvider : () -> DigedBeanGreenDao {
    override fun invoke(): DigedBeanGreenDao {
        return DigedBeanGreenDao(ApplicationConfig.context as Application)
    }
}
