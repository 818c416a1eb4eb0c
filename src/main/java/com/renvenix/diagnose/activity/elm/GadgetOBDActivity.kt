/*
 * Shows the user's diagnostic reports, fetched page by page from the view model and grouped into
 * expandable month nodes, and receives new reports from a Bluetooth device. init wires the list
 * adapter, its click handlers (open a report, expand or collapse a month, delete a report) and the
 * report-list observer. onRefresh and onLoadMore request pages, and startReportList merges each
 * page into the month groups. Tapping the transfer area asks for location permission and then
 * opens a device-picker dialog. The BLUETOOTH_STATE extra picks the path: the OBD900
 * BluetoothController, which rebuilds 7E…7F packets, uploads them and opens the returned report
 * URL, or the ELM controller, which opens ElmReadActivity once connected. onPause and onDestroy
 * tear the controllers down, and onResume sets needInitBluetooth so the next transfer sets them up
 * again.
 */
package com.renvenix.diagnose.activity.elm

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvenix.data.beans.OBD900ReportListBean
import com.renvenix.diagnose.Activity.WebViewActivity
import com.renvenix.diagnose.activity.elm.adapter.FirstNode
import com.renvenix.diagnose.activity.elm.adapter.NodeAdapter
import com.renvenix.diagnose.activity.elm.adapter.ReportChildNode
import com.renvenix.diagnose.activity.elm.viewmodel.ReportViewModel
import app.diagnose.remote.LocationPermissionHelper
import com.renvenix.diagnosemodule.utils.ByteHexHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.us.evtavo.R
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.bluetooth.BleBroadcastReceiver
import com.evratix.baseproject.bluetooth.BluetoothController
import com.evratix.baseproject.bluetooth.elm.ELMBluetoothController
import com.evratix.common.utils.MLog
import com.evratix.common.utils.TimeUtils
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GadgetOBDActivity :
    BaseToolBarActivity<ReportViewModel>(R.layout.activity_gadget_obd, intArrayOf(R.id.rl_transfer)),
    OnRefreshLoadMoreListener {
    /**
     * Dialog shared by both Bluetooth paths. It is recreated on every transfer tap, and the scan
     * receivers add found devices to whichever instance is current.
     */
    var blueToothOBD900ConnectionDialog: BlueToothConnectionDialog? = null
    /**
     * Receiver returned by whichever controller was started. When it is non-null, onPause and
     * onDestroy stop and unregister both controllers with it.
     */
    var registerOBD900BroadcastReceiver: BleBroadcastReceiver? = null
    var adapter: NodeAdapter? = null
    /**
     * Copied from the BLUETOOTH_STATE extra in init. 0 selects the OBD900 path, report type "11"
     * and WebViewActivity; any other value selects ELM, "12" and CustomWEBActivity.
     */
    var type = 0
    /**
     * One-based page of the report list. startReportList merges into the existing groups when page
     * > 1 and replaces the list when page is 1.
     */
    var page = 1
    var deviceSn: String? = ""
    /**
     * Set back to true on every resume. The first transfer tap after that sets up the controller
     * and clears the flag.
     */
    var needInitBluetooth = true
    /**
     * False while a device is connected, which makes the toolbar button ignore taps so the
     * firmware-upgrade screen cannot open.
     */
    var needShowUpgradeOBDBin = true


    override fun init() {
        setMRxPermissions(com.tbruyelle.rxpermissions3.RxPermissions(this))
        // This loading indicator is hidden by the first emission of the report-list observer
        // registered at the end of init.
        showCenterLoading("")
        type = intent.getIntExtra("BLUETOOTH_STATE", 0)
        adapter = NodeAdapter()
        findViewById<RecyclerView>(R.id.elv_report_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.elv_report_list).adapter = adapter
        showTransferTips(
            getString(R.string.waiting_for_transmission),
            getString(R.string.select_the_transfer_content)
        )
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(this)
        // Stops load-more from firing when the first page does not fill the screen.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMoreWhenContentNotFull(
            false
        )
        // Only registered child views reach the child-click listener, so the delete icon must be
        // added here.
        adapter?.addChildClickViewIds(R.id.iv_del)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val nodeAdapter = adapter as NodeAdapter
                val entity = nodeAdapter.getItem(position)
                // Tapping a report opens its URL. Tapping a month group toggles it, which adds its
                // children to or removes them from the adapter's flat data.
                when (entity) {
                    is ReportChildNode -> {
                        if (type == 0) {
                            val reportIntent = Intent(this@GadgetOBDActivity, WebViewActivity::class.java)
                            reportIntent.putExtra("url", entity.url)
                            reportIntent.putExtra("is_report", true)
                            reportIntent.putExtra("title", getString(R.string.report))
                            startActivity(
                                reportIntent
                            )
                        } else
                            CustomWEBActivity.startCustomWEBActivity(
                                this@GadgetOBDActivity,
                                entity.url,
                                getString(R.string.report)
                            )
                    }
                    is FirstNode -> {
                        if (entity.isExpanded) {
                            nodeAdapter.collapse(position)
                        } else {
                            nodeAdapter.expand(position)
                        }
                    }
                }
            }
        })
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Deleting sends the request to the view model and updates the local list directly
                // instead of fetching it again.
                if (view.id == R.id.iv_del) {
                    val item = adapter.data[position]
                    if (item is ReportChildNode) {
                        val nodeAdapter = adapter as NodeAdapter
                        nodeAdapter.findParentNode(item)
                        if (nodeAdapter.findParentNode(item) >= 0) {
                            mViewModel.deleteReport(item.id.toString())
                            // A visible child means its group is also in the data. Fewer than
                            // three flat items means only this group and this report remain, so
                            // the list is cleared and the empty view shown.
                            if (nodeAdapter.data.size < 3) {
                                nodeAdapter.setList(null)
                                adapter.setEmptyView(R.layout.list_empty_view)
                            } else if (nodeAdapter.data[nodeAdapter.findParentNode(item)].childNode?.size == 1) {
                                nodeAdapter.removeAt(nodeAdapter.findParentNode(item))
                            } else {
                                nodeAdapter.nodeRemoveData(nodeAdapter.data[nodeAdapter.findParentNode(item)], item)
                            }
                        }
                    }
                }
            }
        })
        // Both finish calls run whatever triggered the request, so the refresh and load-more
        // spinners stop together. A null bean leaves the list untouched.
        mViewModel.reportListData().observeInActivity(this, Observer { bean ->
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            hideCenterLoading()
            if (bean != null) {
                // A page with fewer than 10 entries is taken as the last one, so load-more is
                // turned off until onRefresh turns it back on.
                if (bean.data.list.size < 10) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
                }
                if (bean.data.list.size < 1) {
                    adapter?.setEmptyView(R.layout.list_empty_view)
                } else {
                    startReportList(bean)
                }
            }
        })
    }

    private fun showTransferTips(status: String, tips: String) {
        findViewById<TextView>(R.id.tv_transfer).text = status
        findViewById<TextView>(R.id.tv_transfer_detail).text = tips
    }

    // Groups the reports by month (yyyy-MM) into expandable nodes
    private fun startReportList(bean: OBD900ReportListBean) {
        // Reports are expected newest first; the grouping below relies on that order.
        val groupList = ArrayList<BaseNode>()
        val data = bean.data.list
        val dateList = ArrayList<String>()
        // dateList keeps one timestamp per month. An entry is added only when its month is earlier
        // than the last kept one, so months M, M, M-1 keep the first and third timestamps.
        for (i in data.indices) {
            if (i == 0) {
                dateList.add(data[i].created_at)
            } else {
                // created_at holds seconds, hence the × 1000. The first seven characters are
                // year-month; without the dash they become an int such as 202305, which compares
                // in order.
                val month = TimeUtils.millis2String(dateList[dateList.size - 1].toLong() * 1000)
                    .substring(0, 7).replace("-", "").toInt()
                val currentMonth = TimeUtils.millis2String(data[i].created_at.toLong() * 1000)
                    .substring(0, 7).replace("-", "").toInt()
                if (currentMonth < month) {
                    dateList.add(data[i].created_at)
                }
            }
        }
        // For each kept month, every report on the page is scanned and the ones from that month
        // are collected.
        dateList.forEach { date ->
            val childList = ArrayList<BaseNode>()
            data.indices.forEach { i ->
                val lastIndex = adapter?.let { it.itemCount - 1 } ?: 0
                // On later pages, a report from the same month as the last group already shown
                // goes into that group rather than into a new one, once: only the page's newest
                // month can match it. return@forEach only skips to the next report.
                if (lastIndex >= 0 && page > 1 && date == dateList[0]) {
                    // findParentNode returns the group of the last item; it gives a negative value
                    // when the last item is itself a group, and then that item is used directly.
                    val node = adapter?.data?.get(adapter?.findParentNode(lastIndex)?.takeIf { it >= 0 } ?: lastIndex) as FirstNode
                    val parentTime = TimeUtils.millis2String(node.title.toLong() * 1000)
                        .substring(0, 7)
                    val createTime = TimeUtils.millis2String(data[i].created_at.toLong() * 1000)
                        .substring(0, 7)
                    if (parentTime == createTime) {
                        // Same month as the last group already loaded: append to it
                        adapter?.nodeAddData(
                            node,
                            ReportChildNode(
                                data[i].car_brand + data[i].car_series + data[i].diag_car_mode +
                                        data[i].car_producing_year, data[i].vin,
                                data[i].id, data[i].url, data[i].created_at, data[i].data_type
                            )
                        )
                        return@forEach
                    }
                }
                // Compares the month of the group's timestamp with the report's month; only
                // matching reports become children of this group.
                val currMonth = TimeUtils.millis2String(date.toLong() * 1000).substring(0, 7)
                val month = TimeUtils.millis2String(data[i].created_at.toLong() * 1000).substring(0, 7)
                if (currMonth == month) {
                    childList.add(
                        ReportChildNode(
                            data[i].car_brand + data[i].car_series + data[i].diag_car_mode +
                                    data[i].car_producing_year, data[i].vin,
                            data[i].id, data[i].url, data[i].created_at, data[i].data_type
                        )
                    )
                }
            }

            val node = if (adapter?.let { it.itemCount - 1 } ?: 0 >= 0 && page > 1) adapter?.data?.get(
                adapter?.let {
                    it.findParentNode(
                        it.itemCount - 1
                    )
                }?.takeIf { it >= 0 } ?: (adapter!!.itemCount - 1)
            ) as FirstNode else null
            val month = if (node != null) TimeUtils.millis2String(node.title.toLong() * 1000)
                .substring(0, 7) else null
            val next = TimeUtils.millis2String(date.toLong() * 1000).substring(0, 7)
            // When this month equals the last shown group's month, its reports were already
            // appended above, so no duplicate group is created.
            if (!next.equals(month)) {
                val groupNode = FirstNode(childList, date)
                // New groups start expanded so their children show at once.
                groupNode.isExpanded = true
                groupList.add(groupNode)
            }
        }
        // Later pages are appended under the existing list; page 1 replaces it completely.
        if (page > 1) {
            adapter?.addData(groupList)
        } else {
            adapter?.setList(groupList)
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets paging and turns load-more back on, since the observer may have turned it off for
        // a short page.
        page = 1
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
        mViewModel.getReportList(page, if (type == 0) "11" else "12")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is increased before the request, and startReportList reads it when the
        // result arrives.
        page++
        mViewModel.getReportList(page, if (type == 0) "11" else "12")
    }

    override fun setRightRes(): Int {
        // The firmware-upgrade icon is shown only for the OBD900 path; 0 means no icon.
        return if (intent.getIntExtra("BLUETOOTH_STATE", 0) == 0) {
            R.mipmap.ic_firm_ota
        } else {
            0
        }

    }

    override fun setRightClick(): View.OnClickListener? {
        return object : View.OnClickListener{
            override fun onClick(v: View) {
               // Opens firmware upgrade only while no device is connected, as tracked by
               // notifyConnectState.
               if (needShowUpgradeOBDBin){
                   startActivity(Intent(this@GadgetOBDActivity,FirmwareUpgradeActivity::class.java))
               }
            }
        }
    }

    override fun setTitle(): String {
        // The title follows the same BLUETOOTH_STATE split as type.
        return if (intent.getIntExtra("BLUETOOTH_STATE", 0) == 0) "THINKOBD 900" else "ELM"
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.rl_transfer -> {
                LocationPermissionHelper(this, object : LocationPermissionHelper.ProceedCallback {
                    override fun proceed() {
                        // Reads the intent extra again rather than type; both hold the same value.
                        when (intent.getIntExtra("BLUETOOTH_STATE", 0)) {
                            0 -> {
                                // Controllers and receivers are set up once per resume, but a new
                                // dialog is built on every tap.
                                if (needInitBluetooth) startBluetooth()
                                needInitBluetooth = false
                                // The lambda passed to newInstance connects to the chosen device
                                // and stores its name in deviceSn.
                                blueToothOBD900ConnectionDialog =
                                    BlueToothConnectionDialog.newInstance { device ->
                                        BluetoothController.getInstance().connectDevice(
                                            this@GadgetOBDActivity,
                                            device
                                        )
                                        deviceSn = device.name
                                    }
                                blueToothOBD900ConnectionDialog?.setOnConnectListener(object :
                                    BlueToothConnectionDialog.ConnectionDialogListener {
                                    override fun onCancel() {
                                        BluetoothController.getInstance().cancel()
                                    }

                                    override fun onConnect(device: BluetoothDevice) {
                                        BluetoothController.getInstance().connectDevice(
                                            this@GadgetOBDActivity,
                                            device
                                        )
                                        blueToothOBD900ConnectionDialog?.showConnecting()
                                    }
                                })
                                blueToothOBD900ConnectionDialog?.show(
                                    supportFragmentManager,
                                    "look"
                                )
                                // Scanning starts after the dialog is shown, so found devices go
                                // into this dialog instance.
                                BluetoothController.getInstance().scan()
                            }
                            1 -> {
                                if (needInitBluetooth) startElmBluetooth()
                                needInitBluetooth = false
                                blueToothOBD900ConnectionDialog =
                                    BlueToothConnectionDialog.newInstance { }
                                blueToothOBD900ConnectionDialog?.setOnConnectListener(object :
                                    BlueToothConnectionDialog.ConnectionDialogListener {
                                    override fun onCancel() {
                                        ELMBluetoothController.getInstance().cancel()
                                        // After cancelling, a loading overlay covers the screen
                                        // for 2000 ms. Handler() posts to the current thread's
                                        // looper.
                                        showCenterLoading("", false)
                                        Handler().postDelayed(Runnable {
                                            hideCenterLoading()
                                        }, 2000)
                                    }

                                    override fun onConnect(device: BluetoothDevice) {
                                        // On the ELM path the dialog stays open until connectState
                                        // reports connected or failed.
                                        ELMBluetoothController.getInstance().connectDevice(device)
                                        blueToothOBD900ConnectionDialog?.showConnecting()
                                    }
                                })
                                blueToothOBD900ConnectionDialog?.show(
                                    supportFragmentManager,
                                    "look"
                                )
                                ELMBluetoothController.getInstance().scan()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun needCenterLoadingDialog() = true
    private fun startBluetooth() {
        // The scan receiver below adds each found device to the dialog; the type argument 0 or 1
        // is passed through unchanged.
        BluetoothController.getInstance().initBluDevice(this)
        registerOBD900BroadcastReceiver = BluetoothController.getInstance().registerBroadcastReceiver(
            this
        ) { device ->
            MLog.e("weq", "search---" + device.name)
            blueToothOBD900ConnectionDialog?.addDevice(device, if (type == 0) 0 else 1)
        }
        BluetoothController.getInstance()
            .setOnBluetoothStateCallback(object : BluetoothController.OnBluetoothStateCallback {
                override fun connectSuc() {
                    // A successful connection switches to the loading pane, where the device's
                    // data is awaited.
                    notifyConnectState(true)
                    blueToothOBD900ConnectionDialog?.showConnecting()
                }

                override fun connectionFail() {
                    blueToothOBD900ConnectionDialog?.showConnectFail(true)
                }

                override fun connectionLost() {
                    notifyConnectState(false)
                }

                // A packet starts with 7E, bytes 1-2 hold its total length (little endian) and it ends with 7F
                override fun read(bytes: ByteArray?) {
                    // Each byte becomes two hex characters. Chunks are added to hexString across
                    // calls because a packet can arrive in several reads.
                    hexString += ByteHexHelper.bytesToHexString(bytes)
                    // A buffer that does not start with 7E is discarded, and so is the chunk that
                    // was just added.
                    if (hexString.length > 1 && hexString.subSequence(0, 2)
                            .toString().toUpperCase() != "7E"
                    ) hexString = ""
                    // Hex chars 2–6 are bytes 1–2, swapped into big-endian before parsing. For
                    // example, 20 hex chars starting 7E0A00 give "000A" = 10 = 20 / 2; if the
                    // buffer also ends in 7F, the packet is complete.
                    if (hexString.length > 6 && (hexString.length / 2) == (hexString.substring(
                            4,
                            6
                        ) + hexString.substring(2, 4)).toInt(16) && hexString.substring(
                            hexString.length - 2
                        ).endsWith(
                            "7F", ignoreCase = true
                        )
                    ) {
                        MLog.e("weq", "接收到蓝牙数据包内容" + hexString)
                        // The tip text is changed through lifecycleScope on the main dispatcher
                        // rather than on the thread the callback arrives on.
                        lifecycleScope.launch(Dispatchers.Main) {
                            showTransferTips(
                                getString(R.string.data_transfer),
                                getString(R.string.data_transfer_please_wait)
                            )
                        }
                        // The whole packet is uploaded as hex and the buffer cleared, so the next
                        // read starts a new packet.
                        mViewModel.uploadReport(hexString)
                        hexString = ""
                    }
                }
            })
        // The tips reset after each upload result. The literal "error" marks failure; any other
        // value is a report URL and is opened.
        mViewModel.reportUrlData().observeInActivity(this, Observer {
            showTransferTips(
                getString(R.string.waiting_for_transmission),
                getString(R.string.select_the_transfer_content)
            )
            if (it != "error") {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", it)
                intent.putExtra("is_report", true)
                intent.putExtra("title", getString(R.string.report))
                startActivity(intent)
            }
        })
    }

    private fun startElmBluetooth() {
        ELMBluetoothController.getInstance().initBluDevice(this)
        registerOBD900BroadcastReceiver =
            ELMBluetoothController.getInstance().registerBroadcastReceiver(this) { device ->
                MLog.e("weq", "search---" + device.name)
                blueToothOBD900ConnectionDialog?.addDevice(device, if (type == 0) 0 else 1)
            }
        // On STATE_FAILED the dialog shows a failure unless the activity is finishing. On
        // STATE_CONNECTED reading moves to ElmReadActivity; other states are ignored.
        ELMBluetoothController.getInstance()
            .setConnectCallback(object : ELMBluetoothController.ConnectCallback {
                override fun connectState(state: Int) {
                    when (state) {
                        ELMBluetoothController.STATE_FAILED -> {
                            if (!this@GadgetOBDActivity.isFinishing)
                                blueToothOBD900ConnectionDialog?.showConnectFail(true)
                        }
                        ELMBluetoothController.STATE_CONNECTED -> {
                            blueToothOBD900ConnectionDialog?.dismiss()
                            startActivity(Intent(this@GadgetOBDActivity, ElmReadActivity::class.java))
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // All four calls share one try, so an exception from any of them skips the rest and is
        // only printed.
        registerOBD900BroadcastReceiver?.let {
            try {
                BluetoothController.getInstance().stop()
                BluetoothController.getInstance().unregister(this, it)
                ELMBluetoothController.getInstance().stop()
                ELMBluetoothController.getInstance().unregister(this, it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun notifyConnectState(isConnect: Boolean) {
        // Runs on the main dispatcher because the OBD900 controller callbacks call it.
        lifecycleScope.launch(Dispatchers.Main) {
            blueToothOBD900ConnectionDialog?.dismiss()
            if (isConnect) {
                // Connected: the loading pane replaces the report list, and the toolbar button is
                // hidden and turned off.
                findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cl_normal).visibility = View.GONE
                setRightGone(View.GONE)
                needShowUpgradeOBDBin=false
            } else {
                findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cl_normal).visibility = View.VISIBLE
                setRightGone(View.VISIBLE)
                needShowUpgradeOBDBin=true
            }
        }
    }

    override fun onResume() {
        // The list is reloaded from page 1 on every resume. needInitBluetooth is reset because
        // onPause stops and unregisters the controllers.
        onRefresh(findViewById(R.id.smartRefreshLayout))
        needInitBluetooth = true
        super.onResume()
    }

    override fun onBackPressed() {
        // While the connected loading pane is showing, Back returns to the list and stops the
        // OBD900 controller instead of closing the activity.
        if (this.findViewById<ConstraintLayout>(R.id.cl_loading).visibility == View.VISIBLE) {
            notifyConnectState(false)
            BluetoothController.getInstance().stop()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Holds the partial packet between read calls. It is cleared when it fails the 7E start check
     * or after a complete packet is uploaded.
     */
    var hexString = ""

    override fun onPause() {
        super.onPause()
        MLog.e("weq", "onPause")
        // Does the same teardown as onDestroy, so Bluetooth scanning and connections do not
        // continue while the activity is paused.
        registerOBD900BroadcastReceiver?.let {
            try {
                BluetoothController.getInstance().stop()
                BluetoothController.getInstance().unregister(this, it)
                ELMBluetoothController.getInstance().stop()
                ELMBluetoothController.getInstance().unregister(this, it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
