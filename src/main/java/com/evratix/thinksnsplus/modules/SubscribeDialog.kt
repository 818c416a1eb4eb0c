/*
 * A dialog whose message and main button depend on type, and which reports the user's choice as a
 * state number through Callback. The cancel button is set for every type before the type is looked
 * at. Type 0 loads the plan on a MainScope coroutine, so its views are set on the main thread;
 * onStop cancels that scope. Types 1 and 2 need no network and go through choice.
 */
package com.evratix.thinksnsplus.modules

import android.app.Activity
import android.view.View
import app.fca.dialog.BaseDialog
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.data.source.newRemote.MineClient
import com.us.evtavo.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Type 0: the server's subscription plan; Pay puts its months and price into ApplicationConfig, then state 0.
 * Type 1: the subscription has expired; state 1 = subscribe now. Type 2: it is active; state 2 = start.
 * Cancel: cancelCallBack.
 */
class SubscribeDialog(activity: Activity, type: Int, private val callback: Callback) : BaseDialog(activity) {
    /**
     * Cancelled in onStop, so a plan that arrives late never touches a stopped dialog.
     */
    private val scope = MainScope()

    init {
        setBetaOnClickListener(R.string.cancel, true) { callback.cancelCallBack() }
        when (type) {
            0 -> scope.launch {
                // runCatching turns any thrown error into null, the same as an answer without
                // data, so both end in the network error message.
                val plan = runCatching { MineClient().getSubscribePlan() }.getOrNull()?.data
                // Without a plan no pay button is set, leaving only cancel.
                if (plan == null) {
                    setMessage(context.getString(R.string.err_net_not_work))
                    return@launch
                }
                setMessage(context.getString(R.string.subscribe_plan, plan.months, plan.price))
                // The pay button appears only once the months and price are known.
                setAlphaOnClickListener(R.string.pay, true) {
                    // Months and price are written before callback(0), so the callback can read
                    // them from ApplicationConfig.
                    ApplicationConfig.months = plan.months
                    ApplicationConfig.price = plan.price
                    callback.callback(0)
                }
            }
            // Type 1; the else branch takes 2 and any other value, so type 7 also shows the active
            // message.
            1 -> choice(R.string.subscribe_expired, R.string.subscribe_now, 1)
            else -> choice(R.string.subscribe_active, R.string.start_diagnose, 2)
        }
    }

    /**
     * Shows the message and sets the main button to report the given state.
     */
    private fun choice(message: Int, button: Int, state: Int) {
        setMessage(context.getString(message))
        setAlphaOnClickListener(button, true) { callback.callback(state) }
    }

    override fun createContentView(): View? = null

    override fun onStop() {
        super.onStop()
        scope.cancel()
    }

    /**
     * cancelCallBack is for the cancel button; callback gets 0, 1 or 2.
     */
    interface Callback {
        fun cancelCallBack()
        fun callback(states: Int)
    }
}
