/*
 * Shows a paged list of diagnose reports, lets the user delete a report, and saves newly uploaded
 * reports to the presenter. List loading goes through the base list fragment: requestNetData
 * passes the page and the stored serial number to the presenter. A local broadcast carrying a
 * TCarReportInfo triggers saveReportData. A successful deletion posts a CommonEvent of type 80 on
 * the event bus. This fragment also listens for types 64 and 80, so its own deletions and other
 * senders of those events both make it reload. The receiver is registered in onCreate and
 * unregistered in onDestroy, on the hosting activity.
 */
package com.evratix.thinksnsplus.modules.home.diagnose.report

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.renvenix.diagnose.module.report.TCarReportInfo
import com.evratix.baseproject.base.TSListFragment
import com.evratix.baseproject.eventbus.CommonEvent
import com.evratix.common.mysnackbar.Prompt
import com.evratix.common.utils.MLog
import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.data.beans.report.DiagnoseReportBean
import com.zycx.video.R

import app.social.modules.home.diagnose.report.inject.DaggerDiagnoseReportComponent
import app.social.modules.home.diagnose.report.inject.DiagnoseReportModule
import app.social.modules.home.diagnose.report.inject.DiagnoseReportPresenter
import app.diag.common.utils.FileUtils
import app.diag.common.utils.PathUtils
import app.diag.common.data.report.ReportDbHelper
import config.prefs.LoginPreferences

import javax.inject.Inject

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import kotlin.jvm.JvmField

/**
 * The base class gets the presenter contract and the bean type. All presenter calls below go
 * through mPresenter, and each one first checks it for null.
 */
class DiagnoseReportForNetFragment : TSListFragment<DiagnoseReportContract.Presenter, DiagnoseReportBean>(), DiagnoseReportContract.View {

    @JvmField
    @Inject
    var mDiagnoseReportPresenter: DiagnoseReportPresenter? = null

    /**
     * Set once a refresh has been started from visibility or an event. After that,
     * setUserVisibleHint no longer starts a first load.
     */
    var mIsLoadedNetData = false

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: ViewGroup? = null
    /**
     * Defaults to hidden; only the "showToolbar" argument read in onCreate can turn it on.
     */
    private var mToolbarVisible = false

    /**
     * Device serial number read from login preferences and sent with every page request; it stays
     * null if no value is stored.
     */
    private var sn: String? = null
    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    override fun useEventBus() = true

    override fun showToolbar() = false

    override fun setStatusBarColor() = com.launch.core.R.color.white

    override fun getBodyLayoutId() = com.us.evtavo.R.layout.fragment_report_tslist

    override fun isNeedRefreshDataWhenComeIn() = true

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return DiagnoseReportAdapter(activity, com.us.evtavo.R.layout.item_diagnose_report_new, mListDatas).apply {
            // A null bean from the adapter is ignored, so no confirmation is shown for it.
            setDeleteListener { bean, position ->
                bean?.let { confirmDeleteReport(it, position) }
            }
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // The toolbar is dereferenced with !!, so the body layout must contain R.id.toolbar for
        // the view binding to succeed.
        if (mToolbarVisible) {
            toolbar!!.visibility = View.VISIBLE
            initDefaultToolBar(toolbar)
            setCenterText(getString(R.string.reports))
            setCenterTextColor(R.color.title_color)
        } else {
            toolbar!!.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            if (arguments!!.containsKey("showToolbar")) {
                mToolbarVisible = arguments!!.getBoolean("showToolbar")
            }
        }

        // Injection runs before onCreate goes on, so the first refresh has its presenter; completion and errors
        // are both ignored.
        Observable.create(ObservableOnSubscribe<Any> {
            DaggerDiagnoseReportComponent.builder()
                    .appComponent(AppApplication.AppComponentHolder.getAppComponent())
                    .diagnoseReportModule(DiagnoseReportModule(this@DiagnoseReportForNetFragment))
                    .build()
                    .inject(this@DiagnoseReportForNetFragment)
            it.onComplete()
        }).subscribe({

        }, {

        })
        // Registered before any broadcast can arrive. It needs a non-null activity, which onCreate
        // of an attached fragment has.
        registerReportReceiver()
        sn = LoginPreferences.getInstance(mActivity).get("serialNo")
    }


    override fun requestNetData(nextPageMaxId: Long, isLoadMore: Boolean) {
        loadReportData(nextPageMaxId, isLoadMore)
    }

    /**
     * Each load also calls getToken on the presenter, so a token request goes out with every page,
     * including load-more.
     */
    fun loadReportData(nextPageMaxId: Long, isLoadMore: Boolean) {
        if (mPresenter != null) {
            mPresenter.run {
                requestReportData(nextPageMaxId, isLoadMore, getPage(), sn)
                getToken()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty list is not refreshed on resume. The first load is left to the base class
        // refresh-on-enter and to setUserVisibleHint.
        if (mListDatas.isNotEmpty()) refreshData()

    }

    override fun loadAllError() {
        showLoadViewLoadError()
    }

    override fun setToolBarDividerColor(): Int {
        return if (mToolbarVisible) com.launch.core.R.color.white else R.color.themeColor
    }

    override fun showToolBarDivider(): Boolean {
        return mToolbarVisible
    }

    /**
     * Deletion paths all end here; uploadReportSucc then broadcasts type 80, which receiveEvent in
     * this same fragment handles by refreshing.
     */
    override fun delReportSucc() {
        showSnackMessage(getString(R.string.clean_success), Prompt.SUCCESS)
        uploadReportSucc()
    }

    @Subscriber(mode = ThreadMode.MAIN)
    fun receiveEvent(event: CommonEvent<*>?) {
        // Null or unsuccessful events are dropped, so only events posted with isSuccessful true
        // can cause a reload.
        if (event == null || !event.isSuccessful) {
            return
        }
        when (event.eventType) {
            // Types 64 and 80 both refresh the list. Without a presenter nothing happens and the
            // loaded flag stays false.
            64, 80 -> {
                if (mPresenter != null) {
                    startRefrsh()
                    mIsLoadedNetData = true
                }
            }
            else -> {

            }
        }
    }

    /**
     * 发送事件通知监听者刷新报告列表
     */
    override fun uploadReportSucc() {
        postCommonEvent(80)
    }

    private fun postCommonEvent(eventType: Int) {
        MLog.e("ykw", "wait util 将事件发送给监听者:$eventType")
        // The event is marked successful so that receiveEvent accepts it; any other eventType
        // falls into the empty else branch.
        CommonEvent<Any>().also {
            it.eventType = eventType
            it.isSuccessful = true
            EventBus.getDefault().post(it)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs the first refresh at most once, when the page becomes visible and the presenter
        // exists. For example, showing the tab twice starts only one load.
        if (isVisibleToUser && mPresenter != null && !mIsLoadedNetData) {
            startRefrsh()
            mIsLoadedNetData = true
        }
    }

    /**
     * 当点击删除报告的时候
     */
    private fun confirmDeleteReport(bean: DiagnoseReportBean, position: Int) {
        showDeleteTipPopupWindow(getString(R.string.delete_report), {
            // Type 5 reports live as files named by VIN under the base path. Type 4 reports are
            // rows in the local report database, deleted by created_at. Every other type is
            // deleted through the presenter by id. Only the two local cases call delReportSucc
            // right away; the remote case relies on the presenter to report success.
            if (bean.report_type == 5) {
                FileUtils.deleteFile(PathUtils.getBasePath() + "/" + bean.vin)
                delReportSucc()
            } else {
                if (bean.report_type != 4) {
                    mPresenter!!.delReport(bean.id.toString())
                } else {
                    ReportDbHelper.getInstance(context).deleteByCreatedAt(bean.created_at)
                    delReportSucc()
                }
            }
        }, true)
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Only UPLOAD_REPORT_ACTION intents are handled, and only while a presenter exists. A
            // missing or false "result_report" returns before anything is read.
            if (UPLOAD_REPORT_ACTION == intent.action) {
                if (mPresenter != null) {
                    var mTCarReportInfo: TCarReportInfo?
                    val result = intent.getBooleanExtra("result_report", false)
                    if (result) {
                        mTCarReportInfo = intent.getSerializableExtra("tcar_reportinfo") as TCarReportInfo?
                    } else {
                        return
                    }
                    // A missing or non-TCarReportInfo extra yields null here, and the save is
                    // skipped.
                    if (null != mTCarReportInfo) {
                        mPresenter!!.run {
                            saveReportData(mTCarReportInfo!!.report_id, mTCarReportInfo!!.device_sn, mTCarReportInfo!!.vin,
                                    mTCarReportInfo!!.car_brand, mTCarReportInfo!!.car_style, mTCarReportInfo!!.car_year,
                                    mTCarReportInfo!!.fault_codes, mTCarReportInfo!!.fault_count, mTCarReportInfo!!.create_time,
                                    mTCarReportInfo!!.url, mTCarReportInfo!!.sub_report_type, mTCarReportInfo!!.support_system,
                                    mTCarReportInfo!!.un_support_system, mTCarReportInfo!!.diag_time,
                                    mTCarReportInfo!!.data_stream_sum,
                                    mTCarReportInfo!!.support_system_sum)
                        }
                    }
                }
            }
        }

    }

    private fun registerReportReceiver() {
        val filter = IntentFilter()
        filter.addAction(UPLOAD_REPORT_ACTION)
        // The receiver object is reused if already created, but registration still runs on every
        // call.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = MyBroadcastReceiver()
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(activity!!, myBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun unregisterReportReceiver() {
        // The receiver field is never cleared, so this unregisters the instance created by
        // registerReportReceiver.
        if (myBroadcastReceiver != null)
            activity!!.unregisterReceiver(myBroadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReportReceiver()
    }


    companion object {
        /**
         * Action string shared by senders of report-upload results and the filter in
         * registerReportReceiver.
         */
        const val UPLOAD_REPORT_ACTION = "com.renvenix.thinkall.reportinfo"
    }
}
