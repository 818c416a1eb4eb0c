/*
 * A screen that only reports whether its permissions are held. Each retry checks them and asks for
 * them when any is missing, and tvState shows the ready text or the permission text.
 */
package com.evtavo.baselib.ui.activity

import android.Manifest
import android.os.Build
import android.widget.TextView
import com.evtavo.baselib.base.BaseActivity
import com.renvenix.baselib.R
import pub.devrel.easypermissions.EasyPermissions

/** The battery-clip tool's home: it needs the Bluetooth permissions to reach the clip. */
class HomeActivity : BaseActivity() {
    private lateinit var tvState: TextView

    /**
     * From Android 12 on, the scan and connect permissions are asked for; older versions ask for
     * fine location instead.
     */
    private val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun getLayoutId() = R.layout.activity_battery_clip_home

    override fun isToolbarVisible() = true

    override fun getCenterTitle(): String = getString(R.string.tool_battery_clip)

    override fun initData() {}

    override fun initViews() {
        mLayoutStatusView = findViewById(R.id.status_view)
        tvState = findViewById(R.id.tv_state)
    }

    override fun onRetry() {
        if (!showState()) {
            // Request code 1. The answer reaches onPermissionsGranted, which checks all
            // permissions again, so a partial grant still shows the permission text.
            EasyPermissions.requestPermissions(this, getString(R.string.battery_clip_permission), 1, *permissions)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        showState()
    }

    private fun showState(): Boolean {
        val granted = EasyPermissions.hasPermissions(this, *permissions)
        tvState.setText(if (granted) R.string.battery_clip_ready else R.string.battery_clip_permission)
        return granted
    }
}
