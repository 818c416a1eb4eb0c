/*
 * Declares Retrofit suspend endpoints on the system, link and app hosts for analytics events,
 * diagnostic log records, file uploads, the OBD900 config check and the ad list. Each path is an
 * absolute URL, so Retrofit ignores the base URL.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.AdBean
import com.renvenix.data.beans.BaseResult
import com.renvenix.data.beans.FileUpload
import com.renvenix.data.beans.OpenCheckBean
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface LaunchClient {

    /**
     * Each map entry becomes its own form field, so callers choose the field names.
     */
    @FormUrlEncoded
    @POST("http://system.service.example/api/buried-point")
    suspend fun setNewAppStatistical(@FieldMap map: Map<String, String>): BaseResult<Any>

    /**
     * Retrofit drops a form field whose value is null. The file parameter is a string here, not an
     * upload body.
     */
    @FormUrlEncoded
    @POST("http://system.service.example/api/diagLog/save")
    suspend fun uploadLogFile(
        @Field("email") email: String?,
        @Field("device_sn") device_sn: String?,
        @Field("vin") vin: String?,
        @Field("car_style") car_style: String?,
        @Field("inspection_date") inspection_date: String?,
        @Field("file") file: String?,
    ): BaseResult<Void>

    /**
     * The file part has no name in the annotation, so the caller must build the MultipartBody.Part
     * with its own name. The type is sent as a separate part named type.
     */
    @Multipart
    @POST("http://system.service.example/api/publicUpload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part?,
        @Part("type") type: Int,
    ): BaseResult<FileUpload>

    /***
     * 日志文件的上传
     */
    @POST("http://system.service.example/api/observer-log")
    suspend fun upLoadFile(
        @Body params: MultipartBody?,
    ): BaseResult<Any>

    @GET("http://link.service.example/Home/Cloud/getConfigOBD900")
    suspend fun checkODB900(): BaseResult<OpenCheckBean>

    @GET("http://app.service.example/api/getAdvertisingAndProduct")
    suspend fun getAdList(): BaseResult<AdBean>


}
