/*
 * Only sets the toolbar title; init does nothing, so the screen shows just its layout.
 */
package com.renvenix.diagnose.activity.elm

import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.us.evtavo.R

/** The OBD900 firmware upgrade screen, opened while no gadget is connected. */
class FirmwareUpgradeActivity : BaseToolBarActivity<BaseViewModel>(R.layout.activity_firmware_upgrade) {
    override fun setTitle() = getString(R.string.firmware_upgrade)

    override fun init() {}
}
