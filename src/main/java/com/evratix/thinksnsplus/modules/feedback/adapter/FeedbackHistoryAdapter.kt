/*
 * One row per feedback entry: its description, its type inside the feedback_type string, its
 * contact, and its time in the device's default date and time style.
 */
package com.evratix.thinksnsplus.modules.feedback.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evratix.thinksnsplus.data.beans.FeedbackHistoryBean
import com.us.evtavo.R
import java.text.DateFormat
import java.util.Date

class FeedbackHistoryAdapter : BaseQuickAdapter<FeedbackHistoryBean, BaseViewHolder>(R.layout.adapter_feedback_history) {
    override fun convert(holder: BaseViewHolder, item: FeedbackHistoryBean) {
        holder.setText(R.id.tv_description, item.description)
            .setText(R.id.tv_type, context.getString(R.string.feedback_type, item.type))
            .setText(R.id.tv_contact, item.contact)
            .setText(R.id.tv_time, DateFormat.getDateTimeInstance().format(Date(item.time)))
    }
}
