/*
 * Binds diagnose reports to rows and passes delete taps to the listener set with
 * setDeleteListener. The car line joins only the parts that are not null.
 */
package com.evratix.thinksnsplus.modules.home.diagnose.report

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evratix.thinksnsplus.data.beans.report.DiagnoseReportBean
import com.us.evtavo.R

/** Shows each report's car, VIN and date, with a delete button that reports to the delete listener. */
class DiagnoseReportAdapter(@Suppress("UNUSED_PARAMETER") context: Context?, layoutResId: Int, data: MutableList<DiagnoseReportBean>) :
    BaseQuickAdapter<DiagnoseReportBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Null until it is set; delete taps do nothing before that.
     */
    private var deleteListener: ((DiagnoseReportBean?, Int) -> Unit)? = null

    fun setDeleteListener(listener: (DiagnoseReportBean?, Int) -> Unit) {
        deleteListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: DiagnoseReportBean) {
        // A brand "X" with no style and year "2019" shows "X 2019"; if all three are null the line
        // is empty.
        holder.setText(R.id.tv_report_car, listOfNotNull(item.car_brand, item.car_style, item.car_year).joinToString(" "))
            .setText(R.id.tv_report_vin, item.vin)
            .setText(R.id.tv_report_time, item.created_at)
        // Set on every bind, so a recycled row reports the item it now shows.
        holder.getView<View>(R.id.tv_report_delete).setOnClickListener {
            // The position is read at the time of the click; it is RecyclerView.NO_POSITION, -1,
            // while the row has no place in the adapter.
            deleteListener?.invoke(item, holder.bindingAdapterPosition)
        }
    }
}
