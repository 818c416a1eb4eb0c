/*
 * Renders one list row for a post that carries a report preview. PostActionHelper binds the shared
 * post controls through the given callback and view model. The preview image, loaded with rounded
 * corners, opens report_url in a web page when tapped. When the post has a forward, the row shows
 * the forwarded author and content with the name coloured and the container padded; otherwise that
 * text is hidden and the padding is removed.
 */
package app.community.provider

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import app.community.helper.PostActionHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.us.evtavo.R
import com.evratix.thinksnsplus.community.base.BaseCommentViewModel
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity

/**
 * 转发  分享
 * **/
class ReportProvider(
    val callback: (PostsBean) -> Unit,
    val mViewModel: BaseCommentViewModel
) :
    BaseItemProvider<PostsBean>() {
    /**
     * The adapter routes items of type 4 to this provider; VideoProvider returns 2, so the two
     * rows never share a layout.
     */
    override val itemViewType: Int get() {
        return 4
    }

    override val layoutId: Int get() {
        return R.layout.adapter_report_provider
    }

    override fun convert(helper: BaseViewHolder, item: PostsBean) {
        // A fresh helper is created on each bind, so no state carries over between recycled rows.
        val postActionHelper = PostActionHelper()
        postActionHelper.bindPost(context, item, helper, callback, mViewModel)
        val image = helper.getView<ImageView>(R.id.iv_content)
        // The placeholder and the error image are the same drawable, so a slow, missing or failed
        // preview_url looks identical to the user.
        Glide.with(context).load(item.preview_url).placeholder(com.zycx.video.R.mipmap.ic_report_default)
            .error(com.zycx.video.R.mipmap.ic_report_default)
            .transform(RoundedCorners(16)).into(image)
        // The listener is set again on every bind so that a recycled view opens the current item's
        // URL, not an earlier one.
        image.setOnClickListener {
            CustomWEBActivity.startWithUrl(context,item.report_url)
        }

        if (item.forward != null) {
            // 作者名部分单独着色
            val prefix = "@" + item.forward.user.name + ":"
            val text = prefix + item.forward.content
            val textBuilder = SpannableStringBuilder(text)
            val prefixSpan = ForegroundColorSpan(
                context.resources.getColor(
                    com.zycx.video.R.color.color_1E53D9
                )
            )
            // For a name "Ann", the prefix "@Ann:" has length 5, so characters 0 to 4 are
            // coloured. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
            textBuilder.setSpan(
                prefixSpan, 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            helper.setText(R.id.tv_report_content, textBuilder)
            helper.setGone(R.id.tv_report_content, false)
            val padding = context.resources.getDimensionPixelSize(R.dimen.report_padding)
            helper.getView<LinearLayout>(com.us.evtavo.tcma.R.id.ll_report).setPadding(padding, padding, padding, padding)
        } else {
            // Both branches set the padding explicitly. Otherwise, a recycled row could keep the
            // padding from an earlier forwarded post.
            val report = helper.getView<LinearLayout>(com.us.evtavo.tcma.R.id.ll_report)
            report.setPadding(0,0,0,0)
            helper.setGone(R.id.tv_report_content, true)
        }
    }
}
