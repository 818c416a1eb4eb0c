/*
 * Runs each GadgetReportClient call in a viewModelScope coroutine, so pending calls end with the
 * ViewModel. Report pages are published to reportList and upload results to reportUrl, both
 * EventLiveData. Deleting publishes nothing and only surfaces errors through showErrorTips.
 */
package com.renvenix.diagnose.activity.elm.viewmodel

import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.baseproject.baselib.livedata.event.EventLiveData
import com.evratix.thinksnsplus.data.source.newRemote.GadgetReportClient
import com.renvenix.data.beans.OBD900ReportListBean
import kotlinx.coroutines.launch

class ReportViewModel : BaseViewModel() {
    private val client = GadgetReportClient()
    private val reportList = EventLiveData<OBD900ReportListBean?>()
    private val reportUrl = EventLiveData<String>()

    fun reportListData() = reportList

    /** The URL of the report an upload made, or "error". */
    fun reportUrlData() = reportUrl

    fun getReportList(page: Int, type: String) {
        viewModelScope.launch {
            reportList.value = try {
                // The page size is fixed at 10. A code other than 200 shows the server message and
                // posts null, as an exception does, so observers get null for any failure.
                client.getReports(page, 10, type).also { if (it.code != 200) showErrorTips(it.message) }.takeIf { it.code == 200 }
            } catch (e: Exception) {
                showErrorTips(e.message)
                null
            }
        }
    }

    fun deleteReport(id: String) {
        viewModelScope.launch {
            try {
                // Nothing is posted either way, so this does not refresh the list.
                client.deleteReport(id).let { if (it.code != 200) showErrorTips(it.message) }
            } catch (e: Exception) {
                showErrorTips(e.message)
            }
        }
    }

    /** Uploads an OBD900 data packet (hex); the server makes a report of it. */
    fun uploadReport(hex: String) {
        viewModelScope.launch {
            reportUrl.value = try {
                // A missing data object or URL also yields "error". The "11" type is sent
                // unchanged.
                client.uploadReport(hex, "11").data?.url ?: "error"
            } catch (e: Exception) {
                "error"
            }
        }
    }
}
