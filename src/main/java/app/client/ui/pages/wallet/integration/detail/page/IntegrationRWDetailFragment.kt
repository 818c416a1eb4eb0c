/*
 * Shows one list of recharge or withdrawal records, switched by a tab group. initView wires up the
 * presenter, the adapter and the tabs. Checking a tab asks the presenter for that tab's records,
 * which come back through showRecords, or as a toast through showMessage. The starting tab comes
 * from the "position" argument that newInstance sets.
 */
package app.client.ui.pages.wallet.integration.detail.page

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import app.client.ui.pages.wallet.integration.detail.IntegrationRWDetailPresenter
import com.evratix.baseproject.base.TSFragment
import com.evratix.thinksnsplus.data.beans.IntegrationRecordBean
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository
import com.us.evtavo.R
import java.text.DateFormat
import java.util.Date

/** The records, one tab for recharges and one for withdrawals. */
class IntegrationRWDetailFragment : TSFragment<IntegrationRWDetailPresenter>(), IntegrationRWDetailPresenter.View {

    private lateinit var mAdapter: ArrayAdapter<String>

    override fun getBodyLayoutId() = R.layout.fragment_integration_rw_detail

    override fun setCenterTitle(): String = getString(R.string.integration_detail)

    override fun initView(rootView: View) {
        // The presenter must exist before the tab listener below can fire.
        setPresenter(IntegrationRWDetailPresenter(this, WalletRepository()))
        mAdapter = ArrayAdapter(mActivity, android.R.layout.simple_list_item_1)
        rootView.findViewById<ListView>(R.id.lv_records).apply {
            adapter = mAdapter
            // The empty view shows whenever the adapter holds no rows, including before the first
            // load.
            emptyView = rootView.findViewById(R.id.tv_empty)
        }
        val tabs = rootView.findViewById<RadioGroup>(R.id.rg_tab)
        // The child index of the checked tab is the position, so the radio buttons must be in
        // recharge, withdrawal order. The listener is set before the initial tab is checked, so
        // that check starts the first load.
        tabs.setOnCheckedChangeListener { group, id -> mPresenter.requestRecords(group.indexOfChild(group.findViewById(id))) }
        (tabs.getChildAt(requireArguments().getInt(POSITION)) as RadioButton).isChecked = true
    }

    override fun showRecords(records: List<IntegrationRecordBean>) {
        // Clearing first makes each load replace the rows instead of adding to them.
        mAdapter.clear()
        mAdapter.addAll(records.map {
            // Only state 1 counts as done; any other value is shown as unpaid.
            val state = getString(if (it.state == 1) R.string.integration_done else R.string.integration_unpaid)
            // created_at is read as epoch milliseconds and formatted in the device's default
            // locale.
            getString(R.string.integration_record, it.order_no, it.amount, state, DateFormat.getDateTimeInstance().format(Date(it.created_at)))
        })
    }

    override fun showMessage(message: String?) = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()

    companion object {
        private const val POSITION = "position"

        fun newInstance(position: Int) = IntegrationRWDetailFragment().apply {
            arguments = Bundle().apply { putInt(POSITION, position) }
        }
    }
}
