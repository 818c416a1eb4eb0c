package com.app.feature.modules.home.tools

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.thinksnsplus.data.source.newRepository.LaunchRepository
import kotlinx.coroutines.launch

class ToolsViewModel : BaseViewModel() {
    private val repository = LaunchRepository()
    private val obd900 = MutableLiveData<Boolean>()

    /** Asks the server whether the OBD900 tool is offered. */
    fun requestData() {
        viewModelScope.launch {
            try {
                obd900.value = repository.fetchOpenCheckStatus().data?.open == true
            } catch (e: Exception) {
                obd900.value = false
            }
        }
    }

    fun obd900Visible(): LiveData<Boolean> = obd900
}
