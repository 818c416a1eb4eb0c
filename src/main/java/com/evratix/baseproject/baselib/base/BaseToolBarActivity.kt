package com.evratix.baseproject.baselib.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.evratix.baseproject.R
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.tbruyelle.rxpermissions3.RxPermissions
import java.lang.reflect.ParameterizedType

/**
 * A screen with a toolbar above the layout [layoutId] and a view model of the class given as VM.
 * The views [clickIds] report to [onClick]. The three flags of the long form are taken and not
 * used: nothing in the code tells what they set.
 */
abstract class BaseToolBarActivity<VM : BaseViewModel>(
    private val layoutId: Int,
    private val clickIds: IntArray = IntArray(0),
    @Suppress("UNUSED_PARAMETER") flag1: Boolean = false,
    @Suppress("UNUSED_PARAMETER") flag2: Boolean = false,
    @Suppress("UNUSED_PARAMETER") flag3: Boolean = false
) : AppCompatActivity(), View.OnClickListener {

    lateinit var mViewModel: VM

    private lateinit var rxPermissions: RxPermissions
    val mRxPermissions: RxPermissions get() = rxPermissions

    fun setMRxPermissions(permissions: RxPermissions) {
        rxPermissions = permissions
    }

    private var loadingDialog: Dialog? = null
    private lateinit var ivRight: ImageView

    abstract fun setTitle(): String

    abstract fun init()

    open fun inflateId() {}

    open fun setShowToolbar() = true

    open fun needCenterLoadingDialog() = false

    open fun setRightRes() = 0

    open fun setRightClick(): View.OnClickListener? = null

    override fun onClick(v: View) {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_base_toolbar)
        val content = findViewById<FrameLayout>(R.id.fl_content)
        content.addView(layoutInflater.inflate(layoutId, content, false), 0)
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this).get(vmClass)
        rxPermissions = RxPermissions(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = if (setShowToolbar()) View.VISIBLE else View.GONE
        toolbar.title = setTitle()
        toolbar.setNavigationOnClickListener { onBackPressed() }
        ivRight = findViewById(R.id.iv_toolbar_right)
        if (setRightRes() != 0) {
            ivRight.setImageResource(setRightRes())
            ivRight.visibility = View.VISIBLE
            ivRight.setOnClickListener(setRightClick())
        }
        clickIds.forEach { findViewById<View>(it).setOnClickListener(this) }

        inflateId()
        init()
        setObserver()
    }

    open fun setObserver() {
        mViewModel.loadingChange.run {
            showDialog.observe(this@BaseToolBarActivity) {
                if (needCenterLoadingDialog()) showCenterLoading(it ?: "")
            }
            dismissDialog.observe(this@BaseToolBarActivity) { hideCenterLoading() }
            requestErrorLiveData.observe(this@BaseToolBarActivity) { showSnackErrorMessage(it ?: "") }
            snackErrorMessageLiveData.observe(this@BaseToolBarActivity) { showSnackErrorMessage(it) }
            snackSuccessMessageLiveData.observe(this@BaseToolBarActivity) { toast(it) }
        }
    }

    fun setRightGone(visibility: Int) {
        ivRight.visibility = visibility
    }

    fun setEmptyViewVisiable(visible: Boolean) {
        findViewById<View>(R.id.tv_empty).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showCenterLoading(message: String, cancelable: Boolean = true) {
        val dialog = loadingDialog ?: Dialog(this, R.style.daig).also {
            it.setContentView(R.layout.dialog_center_loading)
            loadingDialog = it
        }
        dialog.findViewById<TextView>(R.id.tv_loading_message).apply {
            text = message
            visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        }
        dialog.setCancelable(cancelable)
        if (!isFinishing) dialog.show()
    }

    fun showCenterLoading(@StringRes resId: Int, cancelable: Boolean) {
        showCenterLoading(getString(resId), cancelable)
    }

    fun hideCenterLoading() {
        loadingDialog?.dismiss()
    }

    fun showSnackErrorMessage(message: String) {
        toast(message)
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        hideCenterLoading()
        super.onDestroy()
    }
}
