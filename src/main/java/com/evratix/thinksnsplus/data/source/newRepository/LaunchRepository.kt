/*
 * Forwards launch-time calls (open check, ad list, app statistics, file uploads and log upload) to
 * a LaunchClient that is built once per repository on first use and then reused. Each method is a
 * thin suspend pass-through, so any errors or threading come from the client.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.renvenix.data.beans.AdBean
import com.renvenix.data.beans.BaseResult
import com.renvenix.data.beans.FileUpload
import com.renvenix.data.beans.OpenCheckBean
import com.evratix.thinksnsplus.data.source.newRemote.LaunchClient
import okhttp3.MultipartBody

class LaunchRepository : BaseRepository() {

    private val launchClientLazy = lazy {
        LaunchClient()
    }

    suspend fun fetchOpenCheckStatus():BaseResult<OpenCheckBean>{
            return getLaunchClient().checkODB900()
    }

    suspend fun fetchAdList():BaseResult<AdBean>{
            return getLaunchClient().getAdList()
    }

    suspend fun submitAppStatistics(map: Map<String, String>):BaseResult<Any>{
        return getLaunchClient().setNewAppStatistical(map)
    }

    suspend fun uploadMultipartFile(params:MultipartBody):BaseResult<Any>{
        return getLaunchClient().upLoadFile(params)
    }

    /**
     * Sends a single form part along with a numeric type, unlike uploadMultipartFile, which
     * forwards a whole multipart body.
     */
    suspend fun uploadFilePart(file:MultipartBody.Part,type:Int):BaseResult<FileUpload>{
        return getLaunchClient().uploadFile(file,type)
    }
    suspend fun uploadLogFile2(
        email: String?, device_sn: String?, vin: String?,
        car_style: String?, inspection_date: String?, url: String?
    ):BaseResult<Void>{
        // Every field may be null and is forwarded unchanged, in the same order.
        return getLaunchClient().uploadLogFile(
            email, device_sn, vin,
            car_style, inspection_date, url
        )
    }
    fun getLaunchClient():LaunchClient{
        return launchClientLazy.value
    }
}
