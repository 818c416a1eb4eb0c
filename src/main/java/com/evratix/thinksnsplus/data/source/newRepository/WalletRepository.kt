/*
 * Passes wallet calls straight through to WalletClient; each answers the server's BaseResult
 * unchanged, so callers must check its code. A recharge is two calls: recharge answers an order
 * number, which pay takes.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.evratix.thinksnsplus.data.beans.IntegrationRecordBean
import com.evratix.thinksnsplus.data.source.newRemote.WalletClient
import com.renvenix.data.beans.BaseResult
import javax.inject.Inject

class WalletRepository @Inject constructor() : BaseRepository() {

    /**
     * Built on the first wallet call.
     */
    private val walletClient by lazy { WalletClient() }

    suspend fun getBalance(): BaseResult<Long> = walletClient.getBalance()

    /**
     * The client's MutableList is handed out as a read-only List.
     */
    suspend fun getRecords(action: String): BaseResult<List<IntegrationRecordBean>> = walletClient.getRecords(action)

    suspend fun recharge(amount: Long): BaseResult<String> = walletClient.recharge(amount)

    suspend fun pay(orderNo: String): BaseResult<Long> = walletClient.pay(orderNo)

    suspend fun withdraw(amount: Long): BaseResult<Long> = walletClient.withdraw(amount)
}
