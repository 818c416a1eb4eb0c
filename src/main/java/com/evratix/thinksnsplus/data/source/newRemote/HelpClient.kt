/*
 * Declares the Retrofit endpoints behind the help and support screens: FAQ lists, search and
 * detail, FAQ likes, feedback history and submission, guide videos, subscription info, fault
 * reports and the FcaBean lookup. Each method is a suspend function, so callers run it from a
 * coroutine. Every path is an absolute URL, which makes Retrofit ignore the client's base URL. All
 * calls except getFcaTime return their data inside a BaseResult wrapper.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.renvenix.data.beans.BaseResult
import com.evratix.common.bean.FcaBean
import com.evratix.common.bean.SubscribeInfoBean
import com.evratix.thinksnsplus.data.beans.FeedbackHistoryBean
import com.evratix.thinksnsplus.data.beans.ReportBean
import com.evratix.thinksnsplus.data.beans.VideoInfo
import com.evratix.thinksnsplus.data.beans.question.QuestionBean
import com.evratix.thinksnsplus.data.beans.question.QuestionDetail
import com.evratix.thinksnsplus.data.beans.question.QuestionExpandBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HelpClient {

   /**
    * The lang value goes out as a query parameter, and the server picks the language of the list
    * from it.
    */
   @GET("http://user.service.example/api/get/commonList")
   suspend fun getCommonList(@Query("lang") lang: String): BaseResult<MutableList<QuestionBean>>

    /**
     * 问题反馈历史
     */
    @GET("http://user.service.example/api/get/feedback")
    suspend fun feedbackHistories(): BaseResult<MutableList<FeedbackHistoryBean>>

    /**
     * 提交问题
     */
    @POST("http://user.service.example/api/add/feedback")
    suspend fun submitFeedback(@Body body: FeedbackHistoryBean): BaseResult<Any>

    /**
     * faq like action
     */
    @FormUrlEncoded
    @POST("http://user.service.example/api/user/faqAction")
    suspend fun faqLikeAction(
        @Field("type") type: Int,
        @Field("faq_id") id: Int,
        @Field("from") from: String,
    ): BaseResult<Any>

    /**
     * Retrofit leaves a query parameter out when its value is null, so passing null for limit or
     * page sends no paging values at all.
     */
    @GET("http://user.service.example/api/get/moreData")
    suspend fun getMoreCommonList(
        @Query("lang") lang: String,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
    ): BaseResult<MutableList<QuestionExpandBean>>

    /**
     * A null title is left out of the query. Because this default comes before limit and page, a
     * caller who skips it must pass those two by name.
     */
    @GET("http://user.service.example/api/search/faq")
    suspend fun searchFaqList(
        @Query("lang") lang: String,
        @Query("title") search: String? = null,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
    ): BaseResult<MutableList<QuestionBean>>

    /**
     * The from string is sent here as a query parameter and in faqLikeAction as a form field.
     */
    @GET("http://user.service.example/api/get/faqDetail")
    suspend fun getFaqDetail(
        @Query("id") id: Int,
        @Query("from") from: String,
    ): BaseResult<QuestionDetail>


    @GET("http://user.service.example/api/guide/videos")
    suspend fun getVideoInfo(@Query("appid") appid: Int): BaseResult<VideoInfo>

    /**
     * The device serial number is sent under the query name device_sn.
     */
    @GET("http://user.service.example/api/member/subscribe/info")
    suspend fun getSubscribeInfo(@Query("device_sn") sn: String): BaseResult<SubscribeInfoBean>

    /**
     * 故障上报提交
     */
    @POST("http://user.service.example/api/common/report")
    suspend fun submitReport(@Body body: ReportBean): BaseResult<Any>

    /**
     * This call uses a different host over https. It returns FcaBean directly, so the caller gets
     * no BaseResult wrapper to check.
     */
    @GET("https://cloud.service.example/api/api/fcaBuyInfo/getFcaValidityTime")
    suspend fun getFcaTime(@Query("sn") sn: String): FcaBean
}
