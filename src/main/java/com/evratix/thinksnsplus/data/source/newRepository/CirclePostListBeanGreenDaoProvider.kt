/*
 * A no-argument function object that creates a new CirclePostListBeanGreenDao per call, using
 * ApplicationConfig.context cast to Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.CirclePostListBeanGreenDao

class CirclePostListBeanGreenDaoProvider : () -> CirclePostListBeanGreenDao {
    override fun invoke(): CirclePostListBeanGreenDao {
        return CirclePostListBeanGreenDao(ApplicationConfig.context as Application)
    }
}
