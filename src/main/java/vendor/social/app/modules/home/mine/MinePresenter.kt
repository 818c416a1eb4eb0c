/*
 * Serves the mine page by launching each repository call on a main-thread coroutine scope and
 * passing the result to the view through load. Dagger runs setupListeners after construction,
 * which registers this presenter with the view. Only getUserPoint sends failures to the view;
 * every other call passes no failure handler, so its failures go unreported.
 */
package vendor.social.app.modules.home.mine

import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.data.beans.SystemConfigBean
import com.evratix.thinksnsplus.modules.home.mine.MineContract
import com.renvenix.data.beans.BaseResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class MinePresenter @Inject constructor(private val view: MineContract.View) : MineContract.Presenter {

    val repository = MineDataRepository()
    private val scope = MainScope()

    @Inject
    fun setupListeners() {
        view.setPresenter(this)
    }

    override fun isLogin() = AppApplication.getAuthBean() != null

    override fun getUserPoint() = load({ repository.getPoints() }, view::getShareCodeError) { view.getShareCodeSuceess(it.toString()) }

    override fun getUserInfoFromDB() {
        repository.getCachedUser()?.let(view::setUserInfo)
    }

    override fun getSubscribeInfo(serialNo: String) = load({ repository.getSubscribeInfo(serialNo) }) { view.getSubscribeInfoSuccess(it) }

    override fun updateUserNewMessage() = view.setNewFriendsTip(repository.newFans)

    override fun updateUserInfo() {
        // The two requests run as separate coroutines, so the user and the device list can reach
        // the view in either order.
        load({ repository.getUserInfo() }) { view.setUserInfo(it) }
        load({ repository.getDevices() }) { view.setDeviceList(it) }
    }

    override fun getCertificationInfo() = load({ repository.getCertification() }) { view.updateCertification(it) }

    /**
     * Returns whatever config an earlier load stored, which is null on the first call. The request
     * launched here completes only after this method has returned.
     */
    override fun getSystemConfigBean(): SystemConfigBean? {
        load({ repository.getSystemConfig() }) {}
        return repository.systemConfigBean
    }

    override fun getVipTime(serialNo: String) = load({ repository.getVipTime(serialNo) }) { view.setVipTime(it) }

    /** Runs the call and hands its data to done on the main thread; a failure or an answer without data goes to failed. */
    private fun <T> load(call: suspend () -> BaseResult<T>, failed: () -> Unit = {}, done: (T) -> Unit) {
        scope.launch {
            // Only code 200 counts as success. An answer with any other code goes to failed even
            // when it carries data.
            val data = runCatching { call() }.getOrNull()?.takeIf { it.code == 200 }?.data
            if (data != null) done(data) else failed()
        }
    }
}
