/*
 * Base activity that builds each screen as a vertical stack of a toolbar, an optional divider and
 * the subclass layout, then drives setup through abstract hooks. onCreate fixes the order: build
 * and set the content view (which also binds the toolbar fields), create the loading dialog, call
 * initData, initViews and onRetry, and finally attach the retry listener to the status view. The
 * loading dialog is shared state that showLoading, showLoadingWithTip and dismissLoading read and
 * lazily recreate. Permission results are routed through EasyPermissions back into this class, and
 * attachBaseContext swaps in a locale-adjusted context before anything else runs.
 */
package com.evtavo.baselib.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.renvenix.baselib.R
import com.evtavo.baselib.view.MultipleStatusView
import com.evratix.common.utils.StatusBarUtils
import com.evratix.common.utils.UIUtils
import com.evratix.common.utils.multilanguage.MultiLanguageService1

import common.ui.base.dialog.LoadingDialog
import common.ui.base.utils.DrawableUtils
import com.gyf.immersionbar.ImmersionBar

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * activity基类
 */
abstract class BaseActivity : FragmentActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * These lateinit toolbar views are assigned only in initToolbar, which runs inside
     * buildContentView during onCreate; the toolbar setters below throw
     * UninitializedPropertyAccessException if called before that.
     */
    private lateinit var toolbarLeft: TextView
    private lateinit var toolbarRight: TextView
    private lateinit var toolbarRightLeft: TextView
    private lateinit var toolbarCenter: TextView
    private lateinit var dividerView: View
    private lateinit var ivRefresh: ImageView

    /**
     * Created in onCreate with touch-outside cancelling disabled; a dialog recreated later by
     * showLoading or showLoadingWithTip does not get that setting.
     */
    open var mLoadingDialog: LoadingDialog? = null
    /**
     * Nothing here assigns this, so a subclass must set it in initData or initViews;
     * bindStatusViewListener runs last in onCreate and does nothing while it is null.
     */
    protected var mLayoutStatusView: MultipleStatusView? = null
    /**
     * A click on the status view reruns the same onRetry hook that onCreate calls once for the
     * first load.
     */
    open val mRetryClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            onRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is built first so the toolbar fields already exist when initData and
        // initViews run.
        setContentView(buildContentView())
        mLoadingDialog = LoadingDialog(this)
        mLoadingDialog?.setCanceledOnTouchOutside(false)
        initData()
        initViews()
        // This is the initial load, made only after the subclass has set up its data and views.
        onRetry()
        bindStatusViewListener()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that is still showing so it does not outlive the activity window.
        dismissLoading()

    }

    /**
     * 动态提供布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化界面
     */
    abstract fun initViews()

    /**
     * 当视图界面出现加载异常的时候重试的钩子函数
     */
    abstract fun onRetry()

    /**
     * activity 是否需要toolbar
     */
    protected open fun isToolbarVisible(): Boolean {
        return false
    }
    protected open fun getToolbarLayoutId(): Int {
        return R.layout.toolbar_custom
    }
    /**
     * 返回toolbar的标题
     */
    protected open fun getCenterTitle(): String? {
        return ""
    }

    /**
     * activity 是否需要显示分割线，默认为false
     */
    private fun hasDivider(): Boolean {
        return false
    }
    /**
     * toolbar分割线
     */
    private fun getDividerColor(): Int {
        return R.color.line_black_light
    }
    private fun bindStatusViewListener() {
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }
    private fun buildContentView(): View {
        val root = LinearLayout(this)
        StatusBarUtils.setTranslucentForImageViewInFragment(this, null)
        StatusBarUtils.setDarkMode(this)
        root.orientation = LinearLayout.VERTICAL
        root.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The toolbar is always inflated and passed to initToolbar, even when hidden, so the
        // lateinit fields are always set and only visibility changes below.
        val bar = View.inflate(this, getToolbarLayoutId(), null)
        initToolbar(bar)
        root.addView(bar)
        if (isToolbarVisible()) {
            bar.visibility=View.VISIBLE
        } else {
            bar.visibility=View.GONE
        }
        // The divider sits between the toolbar and the content; dividerView stays uninitialised
        // when this is false.
        if (hasDivider()) {
            dividerView = View(this)
            dividerView.run {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.dp_0_5))
                setBackgroundColor(ContextCompat.getColor(this@BaseActivity, getDividerColor()))
                root.addView(dividerView)
            }
        }
        // Added last with MATCH_PARENT height, the subclass layout fills the space left below the
        // toolbar and any divider.
        val contentView = View.inflate(this, getLayoutId(), null)
        contentView.let {
            it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            root.addView(it)
        }
        return root
    }

    /**
     * toolbar的内容的初始化
     */
    protected open fun initToolbar(toolBarContainer: View) {
        toolbarLeft = toolBarContainer.findViewById(R.id.tv_toolbar_left)
        toolbarRight = toolBarContainer.findViewById(R.id.tv_toolbar_right)
        toolbarRightLeft = toolBarContainer.findViewById(R.id.tv_toolbar_right_left)
        toolbarCenter = toolBarContainer.findViewById(R.id.tv_toolbar_center)
        ivRefresh = toolBarContainer.findViewById(R.id.iv_refresh)
        // An empty or null title hides the centre view; for example, the default "" gives GONE.
        toolbarCenter.visibility = if (TextUtils.isEmpty(getCenterTitle())) View.GONE else View.VISIBLE
        toolbarCenter.text = getCenterTitle()
        toolbarCenter.setTextColor(resources.getColor(R.color.white))

        // Despite their names, setLeftTitle and setRightTitle are getters whose return values
        // become the toolbar texts.
        toolbarLeft.text = setLeftTitle()
        toolbarRight.text = setRightTitle()

        toolbarLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onToolbarLeftClick()
            }
        })
        // By default the left icon is topbar_white and the right icon resource is 0; subclasses
        // change these by overriding the getters.
        setToolbarLeftIcon(getToolbarLeftIconRes())
        setToolbarRightIcon(getToolbarRightIconRes())

    }

    // 子类可以做更多的实现
    protected open fun onToolbarLeftClick() {
        // Default back behaviour: the left toolbar button closes the activity.
        finish()
    }


    protected open fun setToolbarLeftIcon(res: Int) {
        toolbarLeft.setCompoundDrawables(DrawableUtils.getDrawableWithBounds(this, res), null, null, null)
    }
    protected open fun setToolbarRightIcon(res: Int) {
        toolbarRight.setCompoundDrawables(null, null, UIUtils.getCompoundDrawables(this, res), null)
    }

    protected open fun setToolbarRightVisible(visible: Boolean) {
        toolbarRight.visibility = if (visible) View.VISIBLE else View.GONE
    }
    protected open fun getToolbarLeftIconRes(): Int {
        return com.evratix.baseproject.R.mipmap.topbar_white
    }
    protected open fun getToolbarRightIconRes(): Int {
        return 0
    }


    protected open fun setLeftTitle(): String? {
        return ""
    }
    protected open fun setRightTitle(): String? {
        return ""
    }

    protected open fun setStatusBarColor(color: Int) {
        setStatusBarColorAndDarkFont(color, true)
    }
    protected open fun setStatusBarColorAndDarkFont(color: Int, darkFont: Boolean) {
        // The navigation bar is set to white and fitsSystemWindows is enabled together with the
        // status bar colour and font mode.
        ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(darkFont).navigationBarColor(R.color.white).fitsSystemWindows(true)
            .init()
    }
    /**
     * 展示loading
     */
    fun showLoading() {
        // Reuses the existing dialog or creates and stores a new one, so later dismissLoading
        // calls reach the same instance.
        val dialog = mLoadingDialog
        if(null!=dialog){
            dialog.show()
        }else{
            val newDialog = LoadingDialog(this)
            mLoadingDialog = newDialog
            newDialog.show()
        }

    }

    /**
     * 展示带提示语的loading
     */
    protected fun showLoadingWithTip(tip: String) {
        val dialog = mLoadingDialog
        if (null != dialog) {
            // The tip is applied before show so the dialog appears with the text already set.
            dialog.setTip(tip)
            dialog.show()
        } else {
            val newDialog = LoadingDialog(this)
            mLoadingDialog = newDialog
            newDialog.setTip(tip)
            newDialog.show()
        }
    }

    /**
     * 取消loading dialog
     */
    fun dismissLoading() {
        val dialog = mLoadingDialog
        // Dismisses only a dialog that exists and is showing, so calling this repeatedly or before
        // any show has no effect.
        if(null != dialog && dialog.isShowing){
            dialog.dismiss()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, @NonNull permissions: Array<String>, @NonNull grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this as the callback makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限" + perms)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Joins the denied permissions with newlines; for example, [CAMERA, RECORD_AUDIO] gives
        // "CAMERA\nRECORD_AUDIO\n", and the trailing newline is then removed.
        val permissionName = StringBuffer()
        for (permission in perms) {
            permissionName.append(permission).append("\n")
        }
        // 去掉末尾的换行符
        permissionName.replace(permissionName.length - 1, permissionName.length, "")
        // 用户否定式的选择了不再询问
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A toast is shown and then a dialog leading to the app settings; when no permission
            // is permanently denied, the denial is only ignored.
            Toast.makeText(this, getString(R.string.permanent_denied, permissionName), Toast.LENGTH_SHORT).show()
            AppSettingsDialog.Builder(this).setRationale(getString(R.string.permanent_request,
                permissionName)).setPositiveButton(getString(R.string.ok)).setNegativeButton(getString(R.string.refuse)).build().show()
        }
    }
    /**
     * //    弹出键盘的方法
     * @param mEditText
     * @param mContext
     */
    fun showKeyboard(mEditText: EditText, mContext: Context) {
        // The service comes from the passed context, and the request is made both with
        // showSoftInput on the field and with a forced toggle.
        val imm: InputMethodManager = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * //    关闭软键盘的方法
     * @param mEditText
     * @param mContext
     */
    fun hideKeyboard(mEditText: EditText, mContext: Context) {
        val imm: InputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden through the field's window token, so the field must be attached
        // to a window for this to have an effect.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context is swapped for one carrying the locale chosen by MultiLanguageService1
        // before attaching, so resources and strings load in that language; a null newBase fails
        // the non-null assertion.
        val context = MultiLanguageService1.changeContextLocale(newBase!!)
        super.attachBaseContext(context)
    }

}
