/*
 * Binds a post to a reused row: the text fields, a tap that passes the post to the callback, a
 * like button and a report button. The row's tag holds the post that is bound, and the like
 * callback checks it before writing.
 */
package app.community.helper

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evratix.thinksnsplus.community.ReportReasonActivity
import com.evratix.thinksnsplus.community.base.BaseCommentViewModel
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.us.evtavo.R

/** Binds the parts every post row shares: author, text, time, counts and the actions. */
class PostActionHelper {

    fun bindPost(
        context: Context, item: PostsBean, helper: BaseViewHolder,
        callback: (PostsBean) -> Unit, viewModel: BaseCommentViewModel
    ) {
        // Tagging first lets the like callback below see whether the row still shows this post.
        helper.itemView.tag = item
        helper.setText(R.id.tv_post_name, item.user.name)
            .setText(R.id.tv_post_time, item.created_at)
            .setText(R.id.tv_post_content, item.content)
            .setText(R.id.tv_post_like, context.getString(R.string.post_likes, item.like_count))
            .setText(R.id.tv_post_comment, context.getString(R.string.post_comments, item.comment_count))
        helper.itemView.setOnClickListener { callback(item) }
        helper.getView<View>(R.id.tv_post_like).setOnClickListener {
            // The callback reads item.like_count again, so the row shows whatever count the item
            // holds when the like finishes.
            viewModel.like(item) {
                // The row may have been recycled for another post while the like was sent.
                if (helper.itemView.tag === item) {
                    helper.setText(R.id.tv_post_like, context.getString(R.string.post_likes, item.like_count))
                }
            }
        }
        helper.getView<View>(R.id.tv_post_report).setOnClickListener {
            // The report page opens with the post's id and type 1, which stands for posts.
            ReportReasonActivity.start(context, item.id, REPORT_TYPE_POST)
        }
    }

    private companion object {
        const val REPORT_TYPE_POST = 1
    }
}
