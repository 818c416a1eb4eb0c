/*
 * Wraps the mine tab's server calls in suspend functions, most of them straight pass-throughs to
 * MineClient. WalletClient and HelpRepository are created fresh on each call. Two calls have side
 * effects: getUserInfo writes the returned user into the local cache under the signed-in user's
 * id, which getCachedUser reads later, and getSystemConfig keeps the last config that carried
 * data. buy chains two requests: it creates an order, then pays it.
 */
package vendor.social.app.modules.home.mine

import android.app.Application
import app.data.source.local.db.dao.UserInfoBeanGreenDao
import com.evratix.common.base.BaseApplication
import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.data.beans.SystemConfigBean
import com.evratix.thinksnsplus.data.beans.UserInfoBean
import com.evratix.thinksnsplus.data.source.newRemote.MineClient
import com.evratix.thinksnsplus.data.source.newRemote.WalletClient
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.renvenix.data.beans.BaseResult

/** The mine tab's data: from the server, the user cached on this device, and the count of new fans. */
class MineDataRepository {
    private val client by lazy { MineClient() }
    private val userDao by lazy { UserInfoBeanGreenDao(BaseApplication.getContext() as Application) }

    /** The system config last loaded, with the currency settings; null until then. */
    @Volatile
    var systemConfigBean: SystemConfigBean? = null
        private set

    var newFans = 0
        private set

    fun cleanNewFans() {
        newFans = 0
    }

    /**
     * Returns null both when nobody is signed in and when the cache has no row for the signed-in
     * id.
     */
    fun getCachedUser(): UserInfoBean? = AppApplication.getAuthBean()?.let { userDao.getSingleDataFromCache(it.user_id) }

    suspend fun getUserInfo(): BaseResult<UserInfoBean> = client.getUserInfo().also { result ->
        val user = result.data ?: return@also
        // The server result is returned unchanged either way. A result without data skips the
        // cache write, and with nobody signed in the user is fetched but never stored.
        AppApplication.getAuthBean()?.let { userDao.saveSingleData(it.user_id, user) }
    }

    suspend fun getPoints() = WalletClient().getBalance()

    suspend fun getSubscribeInfo(sn: String) = HelpRepository().fetchSubscribeInfo(sn)

    suspend fun getDevices() = client.getDevices()

    suspend fun getCertification() = client.getCertification()

    /**
     * A result without data leaves the previous config in place. The private setter is written
     * only here, so the field moves from null to a config, or from one config to a newer one, and
     * never back to null.
     */
    suspend fun getSystemConfig() = client.getSystemConfig().also { result -> result.data?.let { systemConfigBean = it } }

    suspend fun getVipTime(sn: String) = client.getVipTime(sn)

    /** Opens an order for the goods and pays it through the billing service: the payment's answer. */
    suspend fun buy(goods: String, sn: String, months: Int): BaseResult<*> {
        val order = client.createOrder(goods, sn, months)
        // If the order carries no data, the order result itself is returned and pay is not called.
        return WalletClient().pay(order.data ?: return order)
    }
}
