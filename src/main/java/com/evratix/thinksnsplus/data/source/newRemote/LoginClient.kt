/*
 * Declares the Retrofit form posts for registration and login on the user host over https. Both
 * return a BaseResult holding an AuthBean.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.BaseResult
import com.evratix.thinksnsplus.data.beans.AuthBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Null register fields are left out of the form. loginV2 sends username as user_name and type as
 * verifiable_type.
 */
interface LoginClient {

    /**
     * Register
     *
     * @param email  e-mail address
     * @param verifiable_code is e-mail verify code
     * @param invite_code is invitation code
     */
    @FormUrlEncoded
    @POST("https://user.service.example/api/user/store")
    suspend fun register(
        @Field("email") email: String?,
        @Field("verifiable_code") verifiable_code: String?,
        @Field("invite_code") invite_code: String?,
    ): BaseResult<AuthBean>


    /**
     * Login
     *
     * @param username user name
     * @param password password
     * @param type     verification type
     */
    @FormUrlEncoded
    @POST("https://user.service.example/api/login")
    suspend fun loginV2(
        @Field("user_name") username: String,
        @Field("password") password: String,
        @Field("verifiable_type") type: Int,
    ): BaseResult<AuthBean>

}
