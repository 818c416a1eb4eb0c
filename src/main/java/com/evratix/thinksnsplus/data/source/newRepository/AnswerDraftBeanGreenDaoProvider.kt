/*
 * Each invoke builds a new AnswerDraftBeanGreenDaoImpl from ApplicationConfig.context, which the
 * cast requires to be a non-null Application or it throws.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.AnswerDraftBeanGreenDaoImpl

class AnswerDraftBeanGreenDaoProvider : () -> AnswerDraftBeanGreenDaoImpl {
    override fun invoke(): AnswerDraftBeanGreenDaoImpl {
        return AnswerDraftBeanGreenDaoImpl(ApplicationConfig.context as Application)
    }
}
