/*
 * Address-book calls on the user service: list the addresses, or add one sent as a form with name,
 * phone and address.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.AddressBean
import com.renvenix.data.beans.BaseResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface CommonClient {

    @GET("http://user.service.example/api/address/list")
    suspend fun getAddressList(): BaseResult<MutableList<AddressBean>>

    @FormUrlEncoded
    @POST("http://user.service.example/api/address/add")
    suspend fun addAddress(
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("address") address: String,
    ): BaseResult<Any>
}
