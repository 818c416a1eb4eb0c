/*
 * The contract between the diagnose report list screen and its presenter. The presenter loads
 * pages, deletes and saves reports; the view gets each page or error with isLoadMore, so it can
 * tell a first load from a further page.
 */
package com.evratix.thinksnsplus.modules.home.diagnose.report

import com.evratix.thinksnsplus.data.beans.report.DiagnoseReportBean

interface DiagnoseReportContract {

    interface View {
        fun setPresenter(presenter: Presenter)
        /**
         * isLoadMore echoes the request, telling the view whether to replace the list or append to
         * it.
         */
        fun onNetResponseSuccess(data: List<DiagnoseReportBean>, isLoadMore: Boolean)
        fun onResponseError(throwable: Throwable, isLoadMore: Boolean)
        fun showSnackErrorMessage(message: String)
        fun delReportSucc()
        fun uploadReportSucc()
    }

    interface Presenter {
        /**
         * sn may be null.
         */
        fun requestReportData(maxId: Long, isLoadMore: Boolean, page: Int, sn: String?)
        fun getToken(): String?
        fun delReport(id: String)
        fun saveReportData(
            reportId: String?, deviceSn: String?, vin: String?, carBrand: String?, carStyle: String?,
            carYear: String?, faultCodes: String?, faultCount: Int, createTime: String?, url: String?,
            subReportType: Int, supportSystem: String?, unSupportSystem: String?, diagTime: String?,
            dataStreamSum: Int, supportSystemSum: Int,
        )
    }
}
