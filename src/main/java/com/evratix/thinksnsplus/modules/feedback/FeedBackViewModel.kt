/*
 * Loads the user's feedback history behind a loading dialog. On code 200 the list goes into
 * histories, and a missing list is stored as empty; another code or a thrown exception shows a tip
 * and leaves histories as it was.
 */
package com.evratix.thinksnsplus.modules.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.thinksnsplus.data.beans.FeedbackHistoryBean
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import kotlinx.coroutines.launch

class FeedBackViewModel : BaseViewModel() {
    private val repository = HelpRepository()
    /**
     * Null until the first successful load.
     */
    private val histories = MutableLiveData<List<FeedbackHistoryBean>?>()

    fun loadHistories() {
        showLoading("")
        viewModelScope.launch {
            try {
                val result = repository.fetchFeedbackHistories()
                if (result.code == 200) histories.value = result.data ?: emptyList() else showErrorTips(result.message)
            } catch (e: Exception) {
                showErrorTips(e.message)
            }
            // Runs on every path, so the loading dialog is always hidden.
            hideLoading()
        }
    }

    fun historiesLiveData(): LiveData<List<FeedbackHistoryBean>?> = histories
}
