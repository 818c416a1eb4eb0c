/*
 * Gives subclasses login and common clients that are each built on the first getter call and then
 * reused for that repository instance.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.evratix.thinksnsplus.data.source.newRemote.CommonClient
import com.evratix.thinksnsplus.data.source.newRemote.LoginClient

open class BaseRepository {

    private val loginClientLazy= lazy{
        LoginClient()
    }

    fun getLoginClient():LoginClient{
        return loginClientLazy.value
    }

    private val commonClientLazy = lazy{
        CommonClient()
    }

 fun getCommonClient():CommonClient{
     return commonClientLazy.value
 }
}
