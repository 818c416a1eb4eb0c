/*
 * Closes the bottom dialog on confirm, allowing state loss and ignoring a null dialog.
 */
package com.evratix.thinksnsplus.modules.address

import com.evratix.baseproject.widget.dialog.NormalFixedBottomDialog

class AddressDismissListener : NormalFixedBottomDialog.OnSureListener {
    override fun onSure(dialog: NormalFixedBottomDialog?) {
        dialog?.dismissAllowingStateLoss()
    }
}
