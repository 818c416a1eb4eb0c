/*
 * Account calls for the user's own screens: profile, devices, certification, VIP time per device
 * serial, subscription plans and system config, plus order creation. All are suspend functions.
 * All go to the user service except getSystemConfig, which asks the system service.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.evratix.common.bean.DeviceListBean
import com.evratix.common.bean.SubscribePlanBean
import com.evratix.thinksnsplus.data.beans.SystemConfigBean
import com.evratix.thinksnsplus.data.beans.UserCertificationInfo
import com.evratix.thinksnsplus.data.beans.UserInfoBean
import com.renvenix.data.beans.BaseResult
import com.renvenix.data.beans.VipTimeBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MineClient {

    @GET("http://user.service.example/api/user/info")
    suspend fun getUserInfo(): BaseResult<UserInfoBean>

    @GET("http://user.service.example/api/user/devices")
    suspend fun getDevices(): BaseResult<List<DeviceListBean>>

    @GET("http://user.service.example/api/user/certification")
    suspend fun getCertification(): BaseResult<UserCertificationInfo>

    @GET("http://system.service.example/api/system/config")
    suspend fun getSystemConfig(): BaseResult<SystemConfigBean>

    /**
     * device_sn selects the device whose VIP time is returned.
     */
    @GET("http://user.service.example/api/member/vip/time")
    suspend fun getVipTime(@Query("device_sn") sn: String): BaseResult<VipTimeBean>

    @GET("http://user.service.example/api/member/plan")
    suspend fun getSubscribePlan(): BaseResult<SubscribePlanBean>

    /** Opens an unpaid order for goods "subscribe" (months) or "fca"; answers its order number. */
    @FormUrlEncoded
    @POST("http://user.service.example/api/member/order")
    suspend fun createOrder(@Field("goods") goods: String, @Field("device_sn") sn: String, @Field("months") months: Int): BaseResult<String>
}
