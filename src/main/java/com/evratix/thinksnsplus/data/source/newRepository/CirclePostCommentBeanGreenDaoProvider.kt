/*
 * Each invoke constructs a fresh CirclePostCommentBeanGreenDao from the shared context; the cast
 * throws unless that context is a non-null Application.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import com.evratix.common.config.ApplicationConfig
import app.data.source.local.db.dao.CirclePostCommentBeanGreenDao

class CirclePostCommentBeanGreenDaoProvider : () -> CirclePostCommentBeanGreenDao {
    override fun invoke(): CirclePostCommentBeanGreenDao {
        return CirclePostCommentBeanGreenDao(ApplicationConfig.context as Application)

    }
}
