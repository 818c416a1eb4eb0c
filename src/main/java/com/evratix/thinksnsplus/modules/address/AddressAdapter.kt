/*
 * Binds each AddressBean's name, phone and address into the three text views of adapter_address;
 * BaseQuickAdapter calls convert for each row it shows.
 */
package com.evratix.thinksnsplus.modules.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvenix.data.beans.AddressBean
import com.us.evtavo.R

class AddressAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.adapter_address) {
    override fun convert(holder: BaseViewHolder, item: AddressBean) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_phone, item.phone)
            .setText(R.id.tv_address, item.address)
    }
}
