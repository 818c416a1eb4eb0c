/*
 * Lists the user's past feedback submissions. inflateId binds the RecyclerView, init attaches the
 * adapter and asks FeedBackViewModel to load histories, and setObserver renders each list the
 * LiveData emits.
 */
package com.evratix.thinksnsplus.modules.feedback

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.us.evtavo.R
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.thinksnsplus.data.beans.FeedbackHistoryBean
import com.evratix.thinksnsplus.modules.feedback.adapter.FeedbackHistoryAdapter

/**
 * 反馈历史列表
 */
class FeedbackHistoryActivity : BaseToolBarActivity<FeedBackViewModel>(R.layout.activity_feedback_history) {

    private lateinit var mRvList: RecyclerView
    private val mHistoryAdapter by lazy { FeedbackHistoryAdapter() }

    override fun init() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mHistoryAdapter
        // This class requests histories only here, so nothing in it reloads the list later.
        mViewModel.loadHistories()
    }

    override fun setObserver() {
        super.setObserver()
        mViewModel.historiesLiveData().observe(this, Observer {
            // A null emission is ignored, leaving the previous rows and empty-view state
            // unchanged.
            it?.let {
                // An empty list turns the base empty view on. It is still passed to the adapter
                // below, which clears the old rows.
                if (it.isEmpty()) {
                    setEmptyViewVisiable(true)
                } else {
                    setEmptyViewVisiable(false)
                }
                // Replacing the adapter's backing list and then calling notifyDataSetChanged
                // redraws every row from the new data.
                mHistoryAdapter.setNewInstance(it as MutableList<FeedbackHistoryBean>)
                mHistoryAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun inflateId() {
        super.inflateId()
        // The id comes from the com.us.evtavo.tcma R class, not this module's.
        mRvList = findViewById<RecyclerView>(com.us.evtavo.tcma.R.id.rv_list)!!
    }

    override fun setTitle(): String {
        return getString(com.zycx.video.R.string.feed_back_history)
    }

    override fun needCenterLoadingDialog(): Boolean {
        return true
    }
}
