/*
 * Acts as a factory function: every call returns a new CircleInfoGreenDao built on
 * ApplicationConfig.context cast to Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.CircleInfoGreenDao

class CircleInfoGreenDaoProvider : () -> CircleInfoGreenDao {
    override fun invoke(): CircleInfoGreenDao {
        return CircleInfoGreenDao(ApplicationConfig.context as Application)
    }
}
