/*
 * Login screen: its button hands the trimmed email and the password as typed to LoginViewModel,
 * and the screen closes once loggedIn fires.
 */
package com.evratix.thinksnsplus.modules.login

import android.view.View
import android.widget.EditText
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.us.evtavo.R

class LoginActivityNew : BaseToolBarActivity<LoginViewModel>(R.layout.activity_login, intArrayOf(R.id.bt_login)) {

    override fun setTitle(): String = getString(R.string.login)

    override fun init() {}

    override fun needCenterLoadingDialog() = true

    override fun setObserver() {
        super.setObserver()
        // Any posted value closes the screen, since the Boolean is not checked.
        mViewModel.loggedIn.observe(this) { finish() }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The clicked view is not checked, so every click routed here starts a login.
        mViewModel.login(
            findViewById<EditText>(R.id.et_email).text.toString().trim(),
            findViewById<EditText>(R.id.et_password).text.toString()
        )
    }
}
