/*
 * Tests the address list screen and its add screen against the server that StandIn.server starts.
 * Each test logs in with the login client and adds addresses with the common client, so the
 * screens find data already there. The helpers idle the main looper while polling, because
 * LiveData updates and toasts arrive through it. They read names from the rows the RecyclerView
 * has laid out.
 */
package com.evratix.thinksnsplus.modules.address

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evratix.baseproject.widget.dialog.NormalFixedBottomDialog
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.BaseRepository
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.us.evtavo.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest {
    /**
     * The init block comes before the property initializers, so the server starts and its address
     * is set before either client below is created.
     */
    init {
        StandIn.server
    }

    private val login = BaseRepository().getLoginClient()
    private val client = BaseRepository().getCommonClient()

    @After
    fun logOut() {
        loginToken = null
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(done())
    }

    private fun names(screen: AddressListActivity): List<String> {
        val rows = screen.findViewById<RecyclerView>(R.id.rv_address)
        // Only attached child views are read, so the result covers rows laid out on screen; that
        // is why the tests check the last names rather than the full list.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun listsSavedAddressesAndOneAddedOnTheAddScreen() = runBlocking {
        loginToken = login.loginV2("driver@example.com", "drive-safe", 1).data!!.token
        client.addAddress("Ann Lee", "555-0100", "1 Main St")
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup()
        val screen = list.get()
        await { screen.mViewModel.addressesLiveData().value != null }
        assertEquals("Ann Lee", names(screen).last())

        screen.findViewById<TextView>(R.id.tv_add_address).performClick()
        val started = shadowOf(screen).nextStartedActivity
        val add = Robolectric.buildActivity(AddAddressActivity::class.java, started).setup().get()
        // Saving with every field empty shows a toast and leaves the add screen open.
        add.findViewById<TextView>(R.id.tv_save).performClick()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please fill in name, phone and address", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        add.findViewById<EditText>(R.id.et_name).setText("Bo Chen")
        add.findViewById<EditText>(R.id.et_phone).setText("555-0101")
        add.findViewById<EditText>(R.id.et_address).setText("2 Elm Rd")
        add.findViewById<TextView>(R.id.tv_save).performClick()
        await { add.isFinishing }

        // Pausing and resuming the list makes it load the addresses again, which is how the newly
        // saved address appears.
        list.pause().resume()
        await { names(screen).lastOrNull() == "Bo Chen" }
        assertEquals(listOf("Ann Lee", "Bo Chen"), names(screen).takeLast(2))
    }

    @Test
    fun atTheLimitTheTipDialogShowsAndItsButtonClosesIt() = runBlocking {
        loginToken = login.loginV2("reset.driver@example.com", "730155", 2).data!!.token
        // Tops the account up to exactly the limit; for example, with a limit of 10 and 3
        // addresses saved, it adds 7, whose names, phones and streets carry the loop index.
        repeat(AddressSelectViewModel.maxAddressCount() - client.getAddressList().data!!.size) {
            client.addAddress("Name $it", "555-01$it", "$it Oak Ave")
        }
        val screen = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        await { screen.mViewModel.addressesLiveData().value != null }

        screen.findViewById<TextView>(R.id.tv_add_address).performClick()
        ShadowLooper.idleMainLooper()
        val tip = screen.supportFragmentManager.findFragmentByTag("address_limit") as NormalFixedBottomDialog
        assertTrue(tip.dialog!!.isShowing)
        assertEquals(screen.getString(R.string.tip_add_addresses), tip.dialog!!.findViewById<TextView>(R.id.tv_tip).text.toString())
        // At the limit, the add button shows the tip dialog tagged address_limit instead of
        // starting the add screen.
        assertNull(shadowOf(screen).nextStartedActivity)

        tip.dialog!!.findViewById<TextView>(R.id.tv_sure).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(screen.supportFragmentManager.findFragmentByTag("address_limit"))
    }
}
