/*
 * Base view model for comment screens. like sends one like toggle and, on success, copies the
 * returned count into the caller's post before calling onLiked.
 */
package com.evratix.thinksnsplus.community.base

import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.evratix.thinksnsplus.data.source.newRemote.CommunityClient
import kotlinx.coroutines.launch

open class BaseCommentViewModel : BaseViewModel() {

    fun like(post: PostsBean, onLiked: () -> Unit) {
        viewModelScope.launch {
            val result = runCatching { CommunityClient().likePost(post.id) }.getOrNull()
            // A thrown call or a result without data shows the error tips and skips both the count
            // update and onLiked.
            val liked = result?.data ?: return@launch showErrorTips(result?.message)
            post.like_count = liked.like_count
            onLiked()
        }
    }
}
