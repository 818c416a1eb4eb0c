/*
 * Builds a two-level expandable list. FirstNode month rows hold their ReportChildNode leaves, and
 * NodeAdapter maps each node to view type 0 or 1. Each private provider binds one type, turning
 * second timestamps into text. Month rows span the full width, and report rows bind title, VIN and
 * time.
 */
package com.renvenix.diagnose.activity.elm.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evratix.common.utils.TimeUtils
import com.us.evtavo.R

/** A month of reports; title is the created_at (seconds) of its first report. */
class FirstNode(private val childList: MutableList<BaseNode>, val title: String) : BaseExpandNode() {
    /**
     * Returns the list passed in, so that same list is what the month row expands to.
     */
    override val childNode: MutableList<BaseNode> get() = childList
}

class ReportChildNode(
    val title: String, val vin: String, val id: Int, val url: String, val createdAt: String, val dataType: String,
) : BaseNode() {
    /**
     * No children, so a report is always a leaf.
     */
    override val childNode: MutableList<BaseNode>? get() = null
}

/** Report history: month rows that expand to their reports. */
class NodeAdapter : BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(MonthProvider())
        addNodeProvider(ReportProvider())
    }

    /**
     * Any node that is not a FirstNode is given type 1 and bound as a report, so it must be a
     * ReportChildNode.
     */
    override fun getItemType(data: List<BaseNode>, position: Int) = if (data[position] is FirstNode) 0 else 1

    private class MonthProvider : BaseNodeProvider() {
        override val itemViewType = 0
        override val layoutId = R.layout.item_report_month

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val month = item as FirstNode
            // Seconds become milliseconds, so "60" becomes 60000. The month is the first seven
            // characters of the formatted time.
            helper.setText(R.id.tv_month, TimeUtils.millis2String(month.title.toLong() * 1000).substring(0, 7))
            // The arrow shows the expansion state at bind time.
            helper.setText(R.id.tv_arrow, if (month.isExpanded) "▾" else "▸")
        }
    }

    private class ReportProvider : BaseNodeProvider() {
        override val itemViewType = 1
        override val layoutId = R.layout.item_report_child

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val report = item as ReportChildNode
            helper.setText(R.id.tv_title, report.title)
            helper.setText(R.id.tv_vin, report.vin)
            // createdAt is also in seconds and must parse as a Long.
            helper.setText(R.id.tv_time, TimeUtils.millis2String(report.createdAt.toLong() * 1000))
        }
    }
}
