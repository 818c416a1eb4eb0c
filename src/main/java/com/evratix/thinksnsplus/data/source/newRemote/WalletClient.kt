/*
 * Retrofit calls for the user's points wallet: reading the balance, listing recharge or withdraw
 * records, withdrawing, and the two-step recharge. Recharge only opens an order and answers its
 * order number; that number must then go to pay on the billing host, which answers the new
 * balance. Every path is an absolute URL, so calls go to two hosts whatever base URL the Retrofit
 * instance has.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.evratix.thinksnsplus.data.beans.IntegrationRecordBean
import com.renvenix.data.beans.BaseResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call answers a BaseResult, so callers check its code and data themselves.
 */
interface WalletClient {

    /**
     * Balance in whole points, as a Long.
     */
    @GET("http://user.service.example/api/integration")
    suspend fun getBalance(): BaseResult<Long>

    /** action: "recharge" or "withdraw"; newest first. */
    @GET("http://user.service.example/api/integration/records")
    suspend fun getRecords(@Query("action") action: String): BaseResult<MutableList<IntegrationRecordBean>>

    /** Opens an unpaid recharge order; answers its order number. */
    @FormUrlEncoded
    @POST("http://user.service.example/api/integration/recharge")
    suspend fun recharge(@Field("amount") amount: Long): BaseResult<String>

    /** The billing service: pays the order, answering the new balance. */
    @FormUrlEncoded
    @POST("http://pay.service.example/api/pay/order")
    suspend fun pay(@Field("order_no") orderNo: String): BaseResult<Long>

    /** Answers the new balance. */
    @FormUrlEncoded
    @POST("http://user.service.example/api/integration/withdraw")
    suspend fun withdraw(@Field("amount") amount: Long): BaseResult<Long>
}
