/*
 * Gives view models a shared way to signal loading, error and success states to the UI, and to
 * collect Rx subscriptions. Helper methods write messages into event holders grouped in the lazily
 * built UiLoadingChange. Email validation turns input into a string resource id and reports
 * failures through the error-tip path. Subscriptions build up in one lazily created
 * CompositeDisposable until unSubscribe disposes them.
 */
package com.evratix.baseproject.baselib.base.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.evratix.baseproject.baselib.livedata.event.EventLiveData
import com.evratix.common.config.ApplicationConfig
import com.evratix.common.utils.RegexUtils
import com.evratix.common.utils.StringUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class BaseViewModel : ViewModel() {

    /**
     * Holds the runtime subclass's simple name, not BaseViewModel's.
     */
    val TAG = javaClass.simpleName

    /**
     * Created on the first addSubscrebe call, so it stays null if nothing was added, and
     * unSubscribe then does nothing.
     */
    private var mCompositeSubscription: CompositeDisposable? = null

    /**
     * 弹窗加载框
     */
    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    fun showLoading(message: String) {
        loadingChange.showDialog.value = message
    }

    fun hideLoading() {
        loadingChange.dismissDialog.value = true
    }

    fun requestError(message: String?) {
        loadingChange.requestErrorLiveData.value = message
    }

    fun showErrorTips(message: String?) {
        // Null becomes an empty string, and this setter posts the value where the other helpers
        // assign it.
        loadingChange.snackErrorMessageLiveData.postValue(message ?: "")
    }

    fun showErrorTips(@StringRes resId: Int) {
        // Resolves the resource through the application-wide context, then takes the String path.
        showErrorTips(ApplicationConfig.context.getString(resId))
    }

    fun showSuccessTips(message: String) {
        loadingChange.snackSuccessMessageLiveData.value = message
    }


    open fun addSubscrebe(disposable: Disposable?) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = CompositeDisposable()
        }
        mCompositeSubscription?.add(disposable)
    }

    open fun unSubscribe() {
        // The container is disposed but kept, so CompositeDisposable disposes anything added
        // afterwards at once.
        mCompositeSubscription?.dispose()
    }

    /**
     *  获取是否输入邮箱的合格信息，正确或者错误
     * @param email 需要检查的邮箱
     * @return 错误提示的字符串资源 id，邮箱合格时为 0
     */
    private fun getErrorEmailTips(email: String): Int {
        // Empty is checked before format, so "" gives the empty-address message, a string
        // RegexUtils rejects gives the format hint, and 0 means valid.
        return when {
            StringUtils.isEmpty(email) -> {
                com.evratix.baseproject.R.string.email_address_is_empty
            }
            !RegexUtils.isEmail(email) -> {
                com.evratix.baseproject.R.string.email_address_toast_hint
            }
            else -> {
                0
            }
        }
    }

    fun checkEmail(email: String): Boolean {
        val errorHint: Int = getErrorEmailTips(email)
        // 0 is the valid sentinel, so any nonzero id is shown as an error tip and the check
        // returns false.
        return if (errorHint != 0) {
            showErrorTips(errorHint)
            false
        } else {
            true
        }
    }

    /**
     * An inner class, so each instance belongs to one view model, and each holder is created only
     * when first read.
     */
    inner class UiLoadingChange {
        val showDialog by lazy {
            EventLiveData<String>()
        }

        val dismissDialog by lazy {
            EventLiveData<Boolean>()
        }

        val requestErrorLiveData by lazy {
            EventLiveData<String>()
        }

        val snackSuccessMessageLiveData by lazy {
            EventLiveData<String>()
        }

        val snackErrorMessageLiveData by lazy {
            EventLiveData<String>()
        }

    }
}
