/*
 * Scans QR codes through a camera view, asking for camera permission in init and starting
 * recognition only once access is granted. On a successful read it halts recognition, vibrates,
 * and appends the text to a list kept in QrCodeCache and saved in shared preferences under
 * "qrcode_list". It then either returns the text to a caller waiting for a result or opens
 * ScanResultActivity with it. A torch icon toggles the flashlight, and the camera is stopped in
 * onStop and the view released in onDestroy.
 */
package com.evratix.thinksnsplus.scan

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.data.cache.QrCodeCache
import com.launch.core.R
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.baseproject.widget.popwindow.ActionPopupWindow
import com.evratix.baseproject.widget.popwindow.PermissionPopupWindow
import com.evratix.common.utils.DeviceUtils
import com.evratix.common.utils.SharePreferenceUtils
import com.zycx.video.R as VideoR

import com.tbruyelle.rxpermissions3.Permission

import io.reactivex.rxjava3.functions.Consumer

/**
 * 扫描二维码
 */

@Route(path = "/scan/result")
class ScanCodeActivity:BaseToolBarActivity<BaseViewModel>(
        R.layout.activity_scan_code,
        intArrayOf(R.id.iv_finish),
        false, false,
        true), QRCodeView.Delegate {
    lateinit var mZxScan: ZBarView
    lateinit var mIvLight : AppCompatImageView
    /**
     * Starts false, so the first tap on the torch icon opens the flashlight and shows the light_on
     * image; each tap flips it.
     */
    private var mIsOpenLight = false
    /**
     * Written from the permission result in init.
     */
    private var cameraPermissionGranted = false
    private var mActionPopupWindow: ActionPopupWindow? = null

    private fun initPermissionPopUpWindow() {
        // The popup is built once and reused, so repeated permanent denials show the same window.
        if (mActionPopupWindow != null) {
            return
        }

        mActionPopupWindow = PermissionPopupWindow
                .builder()
                .permissionName(getString(VideoR.string.camera_permission))
                .with(this)
                .bottomStr(getString(VideoR.string.cancel))
                .item1Str(getString(VideoR.string.setting_permission_hint))
                .item2Str(getString(VideoR.string.setting_permission))
                .item2ClickListener(object : ActionPopupWindow.ActionPopupWindowItem2ClickListener {
                    // Opens this app's detail screen so camera access can be granted there; the
                    // scanner stays open behind it.
                    override fun onItemClicked() {
                        DeviceUtils.openAppDetail(this@ScanCodeActivity)
                        mActionPopupWindow!!.hide()
                    }
                })
                .bottomClickListener(object : ActionPopupWindow.ActionPopupWindowBottomClickListener {
                    // Cancelling leaves the screen without camera access, so the activity closes.
                    override fun onItemClicked() {
                        mActionPopupWindow!!.hide()
                        finish()
                    }
                })
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundAlpha(0.8f)
                .build()
    }

    override fun onScanQRCodeOpenCameraError() {
        showSnackErrorMessage(getString(VideoR.string.qr_scan_failed_alert))
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeSuccess(result: String) {
        // Recognition is halted before the result is handled; the catch block restarts it if
        // handling fails.
        mZxScan.stopSpot()
        vibrateDevice()
        try {
            saveCode(result)
            val intent =  Intent(this,ScanResultActivity::class.java)
            // The raw scanned text is passed on unchanged under the "strRet" key, or handed back as
            // "result" to a screen that asked for it.
            intent.putExtra("strRet",result)
            // callingActivity is non-null only when this screen was started for a result. Either
            // way the scanner finishes afterwards.
            if (callingActivity != null) setResult(RESULT_OK, Intent().putExtra("result", result)) else startActivity(intent)
            finish()
        }catch(e: Exception){
            // Any exception from saving or navigating restarts scanning and shows the failure
            // message, so the user can try again.
            startScan()
            showSnackErrorMessage(getString(VideoR.string.qr_scan_failed_alert))
        }
    }

    override fun inflateId() {
        super.inflateId()
        mZxScan = findViewById(R.id.zx_scan)
        mIvLight = findViewById(R.id.iv_light)
        mIvLight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mIsOpenLight) {
                    mIvLight.setImageResource(VideoR.mipmap.ico_torch)
                    mZxScan.closeFlashlight()
                } else {
                    mIvLight.setImageResource(VideoR.mipmap.light_on)
                    mZxScan.openFlashlight()
                }
                mIsOpenLight = !mIsOpenLight
            }
        } )
    }

    override fun init() {
        // Three outcomes: granted starts scanning; denied while a rationale may still be shown
        // just closes the screen; denied permanently shows the popup that points to the settings
        // screen.
        if (!mRxPermissions.isGranted(android.Manifest.permission.CAMERA)) {
            mRxPermissions.requestEachCombined(android.Manifest.permission.CAMERA)
                    .subscribe(
                            Consumer<Permission> { permission ->
                                if (permission.granted) {
                                    startScan()
                                    cameraPermissionGranted = true;
                                } else if(permission.shouldShowRequestPermissionRationale){
                                    cameraPermissionGranted = false;
                                    finish()
                                } else {
                                    cameraPermissionGranted = false;
                                    initPermissionPopUpWindow()
                                    mActionPopupWindow!!.show()
                                }
                            }
                    )
        } else {
            startScan()
        }
        // Registered on both branches, so decode results and camera errors from the view reach
        // this activity.
        mZxScan.setDelegate(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.iv_finish -> finish()
        }
    }

    override fun onDestroy() {
        // The scan view is released before the base class runs its own teardown.
        mZxScan.onDestroy()
        super.onDestroy()
    }

    override fun onStop() {
        // The camera is stopped each time the activity leaves the foreground.
        mZxScan.stopCamera()
        super.onStop()
    }

    private fun startScan() {
        mZxScan.startSpotAndShowRect()
    }

    override fun setTitle(): String = getString(VideoR.string.my_qr_code_title)

    override fun setShowToolbar(): Boolean  = false

    private fun vibrateDevice(){
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 milliseconds as feedback that a code was read.
        vibrator.vibrate(200)
    }

    private fun saveCode(result: String){
        // The list is reloaded from preferences on every scan, so the cache matches what is
        // stored; a missing entry yields null, which the next check replaces with an empty list.
        QrCodeCache.setCodeList(SharePreferenceUtils.getObject(this,"qrcode_list") as MutableList<String>?)
        if (QrCodeCache.getCodeList() == null){
            QrCodeCache.setCodeList(mutableListOf())
        }
        // Duplicates are appended as well; with ["a"] stored, scanning "b" then "a" saves ["a",
        // "b", "a"].
        QrCodeCache.getCodeList()!!.add(result)
        SharePreferenceUtils.saveObject(this,"qrcode_list",QrCodeCache.getCodeList())
    }
}
