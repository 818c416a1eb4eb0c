/*
 * Loads the ADAS page's guide videos and a device's subscription through HelpRepository. Both
 * loads share fetch, which posts the data into its EventLiveData only on code 200 with data, and
 * otherwise shows the server's message. A thrown exception shows its message instead. No loading
 * dialog is shown.
 */
package com.evratix.thinksnsplus.modules.home

import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.baseproject.baselib.livedata.event.EventLiveData
import com.evratix.common.bean.SubscribeInfoBean
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.data.beans.VideoInfo
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.renvenix.data.beans.BaseResult
import kotlinx.coroutines.launch

/** The ADAS page's data: the app's guide videos and a device's subscription. */
class AdasViewModel : BaseViewModel() {
    private val repository = HelpRepository()
    private val videoInfo = EventLiveData<VideoInfo>()
    private val subscribeInfo = EventLiveData<SubscribeInfoBean>()

    /**
     * The app id is converted inside the call, so any error it throws is caught by fetch.
     */
    fun loadData() = fetch(videoInfo) { repository.fetchVideoInfo(ApplicationConfig.APP_ID.toInt()) }

    /**
     * The device serial number goes to the server as given.
     */
    fun querySubscribe(sn: String) = fetch(subscribeInfo) { repository.fetchSubscribeInfo(sn) }

    fun getVideoInfoData() = videoInfo

    fun getSubscribeInfoData() = subscribeInfo

    private fun <T> fetch(into: EventLiveData<T>, call: suspend () -> BaseResult<T>) {
        viewModelScope.launch {
            try {
                val result = call()
                // Code 200 without data counts as a failure and shows the result's message.
                if (result.code == 200 && result.data != null) into.value = result.data else showErrorTips(result.message)
            } catch (e: Exception) {
                showErrorTips(e.message)
            }
        }
    }
}
