/*
 * Shows the user's addresses in a list and lets them add one, up to a cap from
 * AddressSelectViewModel. Views are bound in inflateId, the list and adapter are set up in init,
 * and setObserver wires the add button and the LiveData observer. Each onResume asks the view
 * model to load addresses, and the list the LiveData then emits replaces the adapter's contents.
 * The add button compares the view model's current list size with the cap before opening
 * AddAddressActivity.
 */
package com.evratix.thinksnsplus.modules.address

import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvenix.data.beans.AddressBean
import com.us.evtavo.R
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.widget.dialog.NormalFixedBottomDialog

/**
 * 地址列表页面
 */
class AddressListActivity : BaseToolBarActivity<AddressSelectViewModel>(R.layout.activity_address_list) {
    private lateinit var mRvAddress: RecyclerView
    private lateinit var mTvAdd: TextView
    private val mAddressAdapter by lazy {
        AddressAdapter()
    }

    override fun init() {
        mRvAddress.layoutManager = LinearLayoutManager(this)
        mRvAddress.adapter = mAddressAdapter
        mAddressAdapter.setEmptyView(com.launch.core.R.layout.list_empty_view)
    }

    /**
     * Reloads on every resume, so returning from AddAddressActivity shows any newly added address.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.loadAddresses(true)
    }

    override fun setObserver() {
        super.setObserver()
        mTvAdd.setOnClickListener {
            // Reaching the limit maxAddressCount() (size >= limit) shows a tip dialog instead of opening
            // AddAddressActivity.
            if (mViewModel.currentAddresses().size >= AddressSelectViewModel.maxAddressCount()){
                NormalFixedBottomDialog(getString(com.zycx.video.R.string.tip_add_addresses),AddressDismissListener())
                    .show(supportFragmentManager,"address_limit")
            }else{
                startActivity(Intent(this,AddAddressActivity::class.java))
            }
        }

        mViewModel.addressesLiveData().observe(this, Observer {
            // Null and empty emissions both reset the adapter to a fresh empty list, which lets
            // the adapter's own empty view show.
            if (it != null && it.isNotEmpty()) {
                setEmptyViewVisiable(false)
                mAddressAdapter.setNewInstance(it as MutableList<AddressBean>)
                mAddressAdapter.notifyDataSetChanged()
            } else {
                mAddressAdapter.setNewInstance(ArrayList())
                mAddressAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun inflateId() {
        super.inflateId()
        // The !! fails fast if the layout lacks these ids; init and setObserver use these lateinit
        // fields afterwards.
        mRvAddress = findViewById<RecyclerView>(R.id.rv_address)!!
        mTvAdd = findViewById<TextView>(R.id.tv_add_address)!!
    }

    override fun setTitle(): String {
        return getString(com.zycx.video.R.string.management_address)
    }

    override fun needCenterLoadingDialog(): Boolean {
        return true
    }
}
