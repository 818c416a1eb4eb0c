/*
 * Declares Retrofit form posts on the user host for resetting a forgotten password and for
 * changing a known password.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.BaseResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PasswordClient {

    /**
     * Any null argument is dropped from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("https://user.service.example/api/user/forgetPassword")
    suspend fun findPasswordV2(
        @Field("email") email: String?,
        @Field("verifiable_code") vertifyCode: String?,
        @Field("password") newPassword: String?,
    ): BaseResult<Any>

    /**
     * Unlike the reset call, both fields are non-null, so both are always sent.
     */
    @FormUrlEncoded
    @POST("https://user.service.example/api/user/updatePassword")
    suspend fun changePasswordV2(
        @Field("old_password") oldPassword: String,
        @Field("new_password") newPassword: String,
    ): BaseResult<Any>
}
