/*
 * Logs in through AuthRepository in the view model's scope and shows the loading state around the
 * call.
 */
package com.evratix.thinksnsplus.modules.login

import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.baseproject.baselib.livedata.event.EventLiveData
import com.evratix.thinksnsplus.data.source.newRepository.AuthRepository
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {

    private val repository = AuthRepository()

    val loggedIn = EventLiveData<Boolean>()

    fun login(email: String, password: String) {
        if (!checkEmail(email)) return
        showLoading("")
        viewModelScope.launch {
            // runCatching turns a thrown error into a failure, so loading is hidden on every path
            // before the outcome is handled.
            val result = runCatching { repository.login(email, password) }
            hideLoading()
            result.onSuccess {
                // A 200 without data still counts as a failure and shows the reply's message.
                if (it.code == 200 && it.data != null) loggedIn.value = true else showErrorTips(it.message)
            }.onFailure { showErrorTips(it.message) }
        }
    }
}
