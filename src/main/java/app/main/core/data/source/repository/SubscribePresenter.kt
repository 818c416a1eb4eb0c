/*
 * Wraps the repository call for a device's subscription in an Observable. runBlocking runs the
 * call on an io thread when subscribed, and the result reaches observers on the main thread.
 */
package app.main.core.data.source.repository

import com.evratix.common.bean.SubscribeInfoBean
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.renvenix.data.beans.BaseResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Each subscription runs a new fetch, nothing is fetched before subscribe, and a thrown error
 * reaches onError.
 */
class SubscribePresenter @Inject constructor() {

    /** The device's subscription, fetched on the io thread and answered on the main thread. */
    fun getSubscribeInfo(serialNo: String): Observable<BaseResult<SubscribeInfoBean>> =
        Observable.fromCallable { runBlocking { HelpRepository().fetchSubscribeInfo(serialNo) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
