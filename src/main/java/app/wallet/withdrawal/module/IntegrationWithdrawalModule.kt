/*
 * Dagger module that keeps the withdrawal view given to its constructor and provides it wherever
 * that view is injected.
 */
package app.wallet.withdrawal.module

import com.evratix.thinksnsplus.modules.wallet.integration.withdrawal.IntegrationWithdrawalsContract
import dagger.Module
import dagger.Provides

/**
 * @Describe 积分提现页装配类
 */
@Module
class IntegrationWithdrawalModule(mView: IntegrationWithdrawalsContract.View) {
    private val view: IntegrationWithdrawalsContract.View

    init {
        this.view = mView
    }

    @Provides
    fun getView(): IntegrationWithdrawalsContract.View {
        return view
    }

}
