/*
 * A community post as the server sends it. It and its nested classes are Serializable so a whole
 * post can travel in an intent extra; like_count is mutable so likes can update it in place.
 */
package com.evratix.thinksnsplus.data.beans.community

import java.io.Serializable

class PostsBean(
    val id: Int,
    val type: Int,
    val user: User,
    val content: String?,
    val created_at: String?,
    var like_count: Int,
    val comment_count: Int,
    val cover: String?,
    val post_file: List<PostFile>?,
    val preview_url: String?,
    val report_url: String,
    val forward: Forward?
) : Serializable {
    class User(val name: String) : Serializable

    class PostFile(val url: String) : Serializable

    class Forward(val user: User, val content: String) : Serializable
}
