/*
 * Calls on the cloud and system services that return Retrofit Call objects, so the caller chooses
 * whether to execute them synchronously or enqueue them.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.BaseResult
import com.renvenix.data.beans.FileUpload
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

/** The diagnose engine's network requests: its diagnose files, website queries and ECU file uploads. */
interface DiagnoseClient {

    @Streaming
    @GET("http://cloud.service.example/api/diag/file")
    fun downloadDiagFile(
        @Query("soft_id") softId: String?,
        @Query("version") version: String?,
        @Query("serial_no") serialNo: String?,
    ): Call<ResponseBody>

    /**
     * A null argument leaves its form field out. The answer is rows, each a map from column to
     * value.
     */
    @FormUrlEncoded
    @POST("http://cloud.service.example/api/website/query")
    fun queryWebsite(
        @Field("db_name") dbName: String?,
        @Field("tab_name") tableName: String?,
        @Field("condition") condition: String?,
    ): Call<BaseResult<List<Map<String, String>>>>

    /**
     * A single multipart part, which the caller builds with its own field name, file name and
     * media type.
     */
    @Multipart
    @POST("http://system.service.example/api/publicUpload")
    fun uploadEcuFile(@Part file: MultipartBody.Part): Call<BaseResult<FileUpload>>
}
