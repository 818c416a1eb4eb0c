/*
 * A form whose save click sends the trimmed name, phone and address to AddressSelectViewModel.add.
 * The activity finishes when the view model's added value is set, which happens only after the
 * server accepts the address.
 */
package com.evratix.thinksnsplus.modules.address

import android.view.View
import android.widget.EditText
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.us.evtavo.R

class AddAddressActivity : BaseToolBarActivity<AddressSelectViewModel>(R.layout.activity_add_address, intArrayOf(R.id.tv_save)) {

    override fun init() {}

    override fun setObserver() {
        super.setObserver()
        mViewModel.added.observe(this) { finish() }
    }

    /**
     * The view is not checked; every click this handler gets adds an address.
     */
    override fun onClick(v: View) {
        mViewModel.add(text(R.id.et_name), text(R.id.et_phone), text(R.id.et_address))
    }

    /**
     * Blank fields come through as empty strings; nothing here rejects them.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun setTitle(): String = getString(R.string.add_address)

    override fun needCenterLoadingDialog() = true
}
