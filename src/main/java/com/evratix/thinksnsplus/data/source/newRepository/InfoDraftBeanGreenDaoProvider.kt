/*
 * Each invoke returns a new InfoDraftBeanGreenDao built from ApplicationConfig.context, which must
 * be a non-null Application for the cast.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.InfoDraftBeanGreenDao

class InfoDraftBeanGreenDaoProvider : () -> InfoDraftBeanGreenDao {
    override fun invoke(): InfoDraftBeanGreenDao {
        return InfoDraftBeanGreenDao(ApplicationConfig.context as Application)
    }
}
