/*
 * Scans codes continuously from an embedded camera view, shows each new code on screen and appends
 * it to a list saved in shared preferences under "qrcode_list". inflateId binds the views and
 * starts continuous decoding, so every decode reaches the callback. The callback drops a result
 * that matches the one before it, saves the rest, and opens ScanCodeDialog from the second code
 * on. onPause and onResume pause and resume the scanner view.
 */
package com.evratix.baseproject.model

import android.text.TextUtils
import android.widget.TextView
import com.evratix.baseproject.R
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.baseproject.widget.dialog.ScanCodeDialog
import com.evratix.common.utils.SharePreferenceUtils
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class SmallCaptureActivity : BaseToolBarActivity<BaseViewModel>(R.layout.capture_small) {

    lateinit var valueOne: TextView
    lateinit var valueTwo: TextView
    /**
     * Holds the last accepted code; only back-to-back repeats are ignored, so a code seen again
     * after a different one is saved again.
     */
    var lastText: String = ""
    lateinit var barcodeView: DecoratedBarcodeView


    override fun setTitle(): String {
        return getString(R.string.code_reding)
    }

    /**
     * Reloaded from preferences on every save, so this field only caches the most recent read.
     */
    private var codeList: MutableList<String>? = null


    override fun init() {
    }


    private val callback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            if (result.text == null || result.text.equals(lastText)) {
                return
            }
            lastText = result.text
            saveCode(lastText)
            // valueOne is empty only before the first code. Example: scan A gives valueOne=A; scan
            // B gives valueTwo=B, opens the dialog, then sets valueOne=B.
            if (!TextUtils.isEmpty(valueOne.text.toString())) {
                valueTwo.text = lastText
                ScanCodeDialog(this@SmallCaptureActivity, this@SmallCaptureActivity).show()
            }
            valueOne.text = lastText
        }
    }

    private fun saveCode(code: String) {
        // A null read means nothing is saved yet, so a new list is started.
        codeList = SharePreferenceUtils.getObject(this, "qrcode_list") as MutableList<String>?
        if (codeList == null) {
            codeList = arrayListOf()
        }
        codeList!!.add(code)
        SharePreferenceUtils.saveObject(this, "qrcode_list", codeList);
    }


    override fun inflateId() {
        super.inflateId()
        valueOne = findViewById(R.id.tv_value_one)
        valueTwo = findViewById(R.id.tv_value_two)
        barcodeView = findViewById(R.id.zxing_barcode_scanner)
        barcodeView.initializeFromIntent(intent)
        // Continuous mode keeps delivering results after the first decode.
        barcodeView.decodeContinuous(callback)

    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }


}
