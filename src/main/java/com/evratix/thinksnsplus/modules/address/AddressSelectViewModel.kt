/*
 * Holds the user's address list and an added flag for the address screens. Both loadAddresses and
 * add go through request, which runs the call in viewModelScope, shows a loading dialog when
 * asked, and shows the server's message for any code other than 200 or the message of a thrown
 * exception. LiveData changes only on success.
 */
package com.evratix.thinksnsplus.modules.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.thinksnsplus.data.source.newRepository.BaseRepository
import com.renvenix.data.beans.AddressBean
import com.renvenix.data.beans.BaseResult
import kotlinx.coroutines.launch

class AddressSelectViewModel : BaseViewModel() {
    /**
     * Both calls use the common client of a new BaseRepository.
     */
    private val client = BaseRepository().getCommonClient()
    /**
     * Null until the first successful load.
     */
    private val addresses = MutableLiveData<List<AddressBean>?>()
    val added = MutableLiveData<Boolean>()

    fun loadAddresses(isShowLoading: Boolean) = request(isShowLoading) {
        // A success without data is stored as an empty list.
        client.getAddressList().also { if (it.code == SUCCESS) addresses.value = it.data ?: emptyList() }
    }

    /**
     * Empty both before loading and when the user has no addresses.
     */
    fun currentAddresses(): List<AddressBean> = addresses.value ?: emptyList()

    fun addressesLiveData(): LiveData<List<AddressBean>?> = addresses

    fun add(name: String, phone: String, address: String) = request(true) {
        // Set only on code 200; AddAddressActivity finishes on it.
        client.addAddress(name, phone, address).also { if (it.code == SUCCESS) added.value = true }
    }

    private fun request(isShowLoading: Boolean, call: suspend () -> BaseResult<*>) {
        if (isShowLoading) showLoading("")
        viewModelScope.launch {
            try {
                val result = call()
                if (result.code != SUCCESS) showErrorTips(result.message)
            } catch (e: Exception) {
                showErrorTips(e.message)
            }
            // Runs after success, an error code and a caught exception alike, so the loading
            // dialog is hidden on each of them.
            if (isShowLoading) hideLoading()
        }
    }

    companion object {
        private const val SUCCESS = 200

        /** The most addresses a user may keep. */
        fun maxAddressCount() = 10
    }
}
