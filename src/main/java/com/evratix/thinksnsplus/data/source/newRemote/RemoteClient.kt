/*
 * Both calls go to the cloud service and return Call objects, leaving execution to the caller; a
 * null argument drops its field or query parameter.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.diagnose.module.base.BaseResponse
import com.renvenix.diagnose.module.bean.remote.ADASFileDataResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Remote diagnosis: a device's credentials and its data file. */
interface RemoteClient {

    /**
     * The serial and password go as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("http://cloud.service.example/api/remote/credentials")
    fun submitCredentials(@Field("serial_no") serialNo: String?, @Field("password") password: String?): Call<BaseResponse>

    @GET("http://cloud.service.example/api/remote/data")
    fun fetchSerialData(@Query("serial_no") serialNo: String?): Call<ADASFileDataResponse>
}
