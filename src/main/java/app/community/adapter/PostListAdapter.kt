/*
 * Feeds a list of posts to row providers: getItemType returns each post's type, and the adapter
 * draws the row with the provider registered for that type. Load-more support comes from
 * LoadMoreModule.
 */
package app.community.adapter

import app.community.provider.ReportProvider
import app.community.provider.VideoProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.evratix.thinksnsplus.community.base.BaseCommentViewModel
import com.evratix.thinksnsplus.data.beans.community.PostsBean

/** A list of posts of several kinds; each row is drawn by the provider of its post's type. */
class PostListAdapter(callback: (PostsBean) -> Unit, viewModel: BaseCommentViewModel) :
    BaseProviderMultiAdapter<PostsBean>(), LoadMoreModule {

    init {
        // Both providers get the same callback and the same view model.
        addItemProvider(VideoProvider(callback, viewModel))
        addItemProvider(ReportProvider(callback, viewModel))
    }

    override fun getItemType(data: List<PostsBean>, position: Int) = data[position].type
}
