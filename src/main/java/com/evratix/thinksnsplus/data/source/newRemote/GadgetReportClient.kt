/*
 * Suspend calls on the user service to page through, delete and upload gadget reports; type
 * chooses the device kind as the data_type string.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.BaseResult
import com.renvenix.data.beans.FileUpload
import com.renvenix.data.beans.OBD900ReportListBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The logged-in user's OBD900 ("11") and ELM327 ("12") reports. */
interface GadgetReportClient {

    /**
     * The answer is OBD900ReportListBean itself, not wrapped in BaseResult like the other two
     * calls.
     */
    @GET("http://user.service.example/api/gadget/report/list")
    suspend fun getReports(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("data_type") type: String,
    ): OBD900ReportListBean

    @FormUrlEncoded
    @POST("http://user.service.example/api/gadget/report/delete")
    suspend fun deleteReport(@Field("id") id: String): BaseResult<Any>

    /**
     * The report travels as a hex string form field.
     */
    @FormUrlEncoded
    @POST("http://user.service.example/api/gadget/report/upload")
    suspend fun uploadReport(@Field("hex") hex: String, @Field("data_type") type: String): BaseResult<FileUpload>
}
