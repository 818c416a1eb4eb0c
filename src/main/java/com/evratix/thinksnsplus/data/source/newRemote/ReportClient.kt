/*
 * Suspend calls on the user service for diagnose reports: fetch a page, optionally for one device;
 * save one from a field map; delete one by id.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.evratix.thinksnsplus.data.beans.report.DiagnoseReportBean
import com.renvenix.data.beans.BaseResult
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReportClient {

    /**
     * A null sn leaves device_sn out of the query, so the results are not limited to one device.
     */
    @GET("http://user.service.example/api/report/list")
    suspend fun getReports(
        @Query("device_sn") sn: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): BaseResult<List<DiagnoseReportBean>>

    @FormUrlEncoded
    @POST("http://user.service.example/api/report/save")
    suspend fun saveReport(@FieldMap fields: Map<String, String>): BaseResult<Any>

    @FormUrlEncoded
    @POST("http://user.service.example/api/report/delete")
    suspend fun deleteReport(@Field("id") id: String): BaseResult<Any>
}
