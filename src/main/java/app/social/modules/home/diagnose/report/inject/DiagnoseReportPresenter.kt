/*
 * Loads, deletes and saves diagnosis reports for DiagnoseReportContract.View. Work runs in
 * coroutines on MainScope, and each server reply passes through checked, which turns a non-200
 * code into an IOException that the calling method catches and hands to the view. Dagger builds
 * the presenter with the view and then calls setupListeners, which registers the presenter with
 * that view.
 */
package app.social.modules.home.diagnose.report.inject

import app.diag.common.data.report.ReportDbHelper
import app.diag.common.utils.PathUtils
import com.evratix.baseproject.base.TSListFragment
import com.evratix.common.base.BaseApplication
import com.evratix.thinksnsplus.data.beans.report.DiagnoseReportBean
import com.evratix.thinksnsplus.data.source.newRemote.ReportClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.modules.home.diagnose.report.DiagnoseReportContract
import com.renvenix.data.beans.BaseResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Reports of three kinds: on the server, local rows of ReportDbHelper (type 4) and files under
 * PathUtils.getBasePath() named by the VIN (type 5). The first page holds the local ones first.
 */
class DiagnoseReportPresenter @Inject constructor(private val view: DiagnoseReportContract.View) :
    DiagnoseReportContract.Presenter {

    /**
     * MainScope runs each launch on the main dispatcher, so view callbacks happen on the UI
     * thread.
     */
    private val scope = MainScope()
    private val client by lazy { ReportClient() }

    @Inject
    fun setupListeners() {
        view.setPresenter(this)
    }

    override fun requestReportData(maxId: Long, isLoadMore: Boolean, page: Int, sn: String?) {
        scope.launch {
            try {
                val reports = ArrayList<DiagnoseReportBean>()
                // Only the first page adds local reports: files newest first, then database rows
                // for sn, then the server page. Later pages hold server rows only.
                if (!isLoadMore) {
                    // listFiles gives null when the base directory is missing, and the safe calls
                    // then add no file reports.
                    File(PathUtils.getBasePath()).listFiles()?.sortedByDescending { it.lastModified() }?.forEach {
                        // Each file becomes a type-5 report whose vin is the file name and whose
                        // date is the file's last-modified time.
                        reports.add(DiagnoseReportBean(report_type = FILE_REPORT_TYPE, vin = it.name, created_at = format(it.lastModified())))
                    }
                    reports.addAll(ReportDbHelper.getInstance(BaseApplication.getContext()).getReports(sn))
                }
                // A null data field counts as an empty page.
                reports.addAll(checked(client.getReports(sn, page, TSListFragment.DEFAULT_PAGE_SIZE)).orEmpty())
                view.onNetResponseSuccess(reports, isLoadMore)
            } catch (e: Exception) {
                view.onResponseError(e, isLoadMore)
            }
        }
    }

    override fun getToken(): String? = loginToken

    override fun delReport(id: String) {
        scope.launch {
            try {
                checked(client.deleteReport(id))
                view.delReportSucc()
            } catch (e: Exception) {
                view.showSnackErrorMessage(e.message ?: "")
            }
        }
    }

    override fun saveReportData(
        reportId: String?, deviceSn: String?, vin: String?, carBrand: String?, carStyle: String?,
        carYear: String?, faultCodes: String?, faultCount: Int, createTime: String?, url: String?,
        subReportType: Int, supportSystem: String?, unSupportSystem: String?, diagTime: String?,
        dataStreamSum: Int, supportSystemSum: Int,
    ) {
        // A null createTime is replaced with the current time, in the same format as file reports.
        val createdAt = createTime ?: format(System.currentTimeMillis())
        when (subReportType) {
            // A local report is inserted on the calling thread and reported as a success at once,
            // without contacting the server.
            ReportDbHelper.LOCAL_REPORT_TYPE -> {
                ReportDbHelper.getInstance(BaseApplication.getContext()).insert(deviceSn, vin, carBrand, carStyle, carYear, createdAt)
                view.uploadReportSucc()
            }
            FILE_REPORT_TYPE -> view.uploadReportSucc() // its file is the report
            else -> scope.launch {
                try {
                    val fields = mapOf(
                        "report_id" to reportId, "device_sn" to deviceSn, "vin" to vin, "car_brand" to carBrand,
                        "car_style" to carStyle, "car_year" to carYear, "fault_codes" to faultCodes,
                        "fault_count" to faultCount.toString(), "create_time" to createdAt, "url" to url,
                        "sub_report_type" to subReportType.toString(), "support_system" to supportSystem,
                        "un_support_system" to unSupportSystem, "diag_time" to diagTime,
                        "data_stream_sum" to dataStreamSum.toString(), "support_system_sum" to supportSystemSum.toString(),
                    )
                    // Null fields are dropped before upload, so the !! cannot fail. Numbers are
                    // sent as text, so a faultCount of 3 becomes "3", and a null reportId leaves
                    // out "report_id".
                    checked(client.saveReport(fields.filterValues { it != null }.mapValues { it.value!! }))
                    view.uploadReportSucc()
                } catch (e: Exception) {
                    view.showSnackErrorMessage(e.message ?: "")
                }
            }
        }
    }

    private fun <T> checked(result: BaseResult<T>): T? {
        // Code 200 passes even when data is null; any other code throws with the server's message.
        if (result.code != 200) throw IOException(result.message)
        return result.data
    }

    /**
     * A new SimpleDateFormat is made on every call, since the class is not thread-safe; Locale.US
     * keeps the digits ASCII.
     */
    private fun format(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(millis))

    private companion object {
        const val FILE_REPORT_TYPE = 5
    }
}
