/*
 * Community endpoints on the user service, called as suspend functions from coroutines. Each
 * result comes wrapped in BaseResult, with the posts or the updated post as its data.
 */
package com.evratix.thinksnsplus.data.source.newRemote

import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.renvenix.data.beans.BaseResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommunityClient {

    /** The logged-in user's posts, a page at a time. */
    @GET("http://user.service.example/api/user/posts")
    suspend fun getMyPosts(@Query("page") page: Int, @Query("limit") limit: Int): BaseResult<MutableList<PostsBean>>

    /** Likes the post, or takes the user's like back; answers the post with its new count. */
    @FormUrlEncoded
    @POST("http://user.service.example/api/post/like")
    suspend fun likePost(@Field("id") id: Int): BaseResult<PostsBean>
}
