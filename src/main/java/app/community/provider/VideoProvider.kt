/*
 * Renders one list row for a video post. PostActionHelper binds the shared controls. A rounded,
 * centre-cropped thumbnail is taken from the cover or, when there is no cover, from the second
 * attached file. Tapping the thumbnail opens CommunityVideoActivity with the whole post passed as
 * an extra.
 */
package app.community.provider

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.us.evtavo.R
import com.evratix.thinksnsplus.community.CommunityVideoActivity
import com.evratix.thinksnsplus.community.CreatePostActivity
import com.evratix.thinksnsplus.community.base.BaseCommentViewModel
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import app.community.helper.PostActionHelper

class VideoProvider(
    val callback: (PostsBean) -> Unit,
    val mViewModel: BaseCommentViewModel
) :
    BaseItemProvider<PostsBean>() {
    /**
     * Items of type 2 are drawn by this provider.
     */
    override val itemViewType: Int get() {
        return 2
    }

    override val layoutId: Int get() {
        return R.layout.adapter_video_provider
    }

    override fun convert(helper: BaseViewHolder, item: PostsBean) {
        val postActionHelper = PostActionHelper()
        postActionHelper.bindPost(context, item, helper, callback, mViewModel)
        val image = helper.getView<ImageView>(R.id.iv_video_content)

        // A recycled row drops the previous post's image before anything is loaded.
        Glide.with(context).clear(image)
        //没有封面时 视频预览展示第二个文件
        item.post_file?.let {
            // An empty file list loads nothing, so the view stays cleared.
            if (it.size > 0) {
                // The cover is only considered inside the post_file check. A post with a cover but
                // a null or empty file list therefore shows no thumbnail.
                if (!TextUtils.isEmpty(item.cover)) {
                    Glide.with(context).load(item.cover)
                        .placeholder(com.launch.core.R.drawable.shape_default_image)
                        .transform(CenterCrop(), RoundedCorners(10))
                        .error(com.launch.core.R.drawable.shape_default_image).into(image)
                } else {
                    // With no cover and a single file, no image is loaded (the view stays
                    // cleared), because index 1 needs at least two files.
                    if (it.size > 1) {
                        // For files [a, b, c] with no cover, b's url is loaded, because index 1 is
                        // the second file.
                        Glide.with(context).load(it[1].url)
                            .placeholder(com.launch.core.R.drawable.shape_default_image)
                            .error(com.launch.core.R.drawable.shape_default_image)
                            .transform(CenterCrop(), RoundedCorners(10))
                            .into(image)
                    }
                }
            }
        }

        image.setOnClickListener {
            val intent = Intent(context, CommunityVideoActivity::class.java)
            // putExtra accepts the item here only because PostsBean is Serializable or Parcelable.
            // The receiving screen reads it back under the same postKey() key.
            intent.putExtra(CreatePostActivity.ExtraKeys.postKey(), item)
            context.startActivity(intent)
        }
    }
}
