/*
 * Robolectric tests of HisDecodingActivity's vehicle history list. setUp seeds
 * VehicleHistoryManager with four vehicles, and each test opens the activity through open() and
 * reads the RecyclerView's laid-out rows. The default time zone is forced to UTC for every test
 * and restored in tearDown, so the formatted row time does not depend on the host. Deleting goes
 * through a long press and the popup's tv_item2 entry. Icons saved through CarIconManager for SN1
 * decide whether tapping a row starts the diagnose activity: it starts when the vehicle's uid has
 * a future free-use end time, and nothing starts when that time is past or the uid has no icon.
 */
package com.evratix.thinksnsplus.modules.home.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.diag.data.history.db.VehicleHistoryManager
import app.db.icon.CarIconManager
import com.renvenix.diagnose.module.icon.CarIcon
import com.renvenix.diagnose.module.history.model.VehicleInfo
import com.us.evtavo.R
import config.prefs.LoginPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HisDecodingFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val history = VehicleHistoryManager.getInstance(app)
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can put
     * the host's zone back; JUnit builds a fresh instance for each test.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Assigned only by open(); tearDown dereferences it, so a test that never calls open() fails
     * in tearDown.
     */
    private lateinit var controller: ActivityController<HisDecodingActivity>

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        LoginPreferences.getInstance(app).putString("serialNo", "SN1")
        // VINOLD and VINNEW are the only rows for serial SN1 with type 2. VINOTHER belongs to SN2
        // and VINTYPE1 has type 1, so the two-row expectations below show that both are filtered
        // out.
        add("SN1", "VINOLD", "FORD", 1714557600000, 2)
        add("SN1", "VINNEW", "AUDI", 1714644000000, 2)
        add("SN2", "VINOTHER", "FORD", 1714730400000, 2)
        add("SN1", "VINTYPE1", "FORD", 1714730400000, 1)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        TimeZone.setDefault(zone)
    }

    @Test
    fun listsTheSerialsVehiclesNewestFirst() {
        open()
        // VINNEW's time (1714644000000) is later than VINOLD's (1714557600000), so newest-first
        // puts it at row 0 even though it was added second.
        assertEquals(listOf("VINNEW", "VINOLD"), rows().map { it.text(R.id.car_vin) })
        val row = rows()[1]
        // Row 1 is VINOLD. Its year and name come from add(), which builds the name as "Car " plus
        // the uid, and the time is its seeded timestamp formatted in UTC.
        assertEquals(listOf("2019", "Car FORD", "05-01-2024 10:00:00"),
            listOf(row.text(R.id.car_year), row.text(R.id.car_name), row.text(R.id.tv_time)))
        assertEquals(View.GONE, emptyView().visibility)
    }

    @Test
    fun noVehiclesShowsTheEmptyView() {
        // No vehicles were seeded for SN3, so the list loads empty.
        LoginPreferences.getInstance(app).putString("serialNo", "SN3")
        open()
        assertEquals(0, rows().size)
        assertEquals(View.VISIBLE, emptyView().visibility)
    }

    @Test
    fun longPressConfirmDeletesTheRow() {
        open()
        delete(0)
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("VINOLD"), rows().map { it.text(R.id.car_vin) })
        // Checks the store itself, not just the adapter, using the same serial and type that setUp
        // seeded.
        assertEquals(listOf("VINOLD"), history.getVehicleList("", "SN1", false, 2).map { it.vin })
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)

        // Removes the last vehicle directly from the store while its row is still on screen, so
        // the next delete through the UI has nothing to remove and must show the failure toast.
        history.deleteVehicle(history.getVehicleList("", "SN1", false, 2)[0].vehicleId)
        delete(0)
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapOpensOnlyVehiclesWhoseSoftwareHasNotExpired() {
        val now = System.currentTimeMillis()
        // The uid of VINOLD gets an end time one day (86,400,000 ms) ahead, and the uid of VINNEW
        // gets one a day behind.
        icon("FORD", now + 86_400_000)
        icon("AUDI", now - 86_400_000)
        open()
        // Row 1 is VINOLD, whose free use has not ended, so the started intent must carry its
        // VehicleInfo.
        rows()[1].performClick()
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity", intent.component!!.className)
        assertEquals("VINOLD", (intent.getSerializableExtra("vehicleInfo") as VehicleInfo).vin)

        // Row 0 is VINNEW, whose end time has passed, so no activity starts; the two lines after
        // check that removing its icon entirely also blocks the start.
        rows()[0].performClick()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        icon("AUDI", null)
        rows()[0].performClick()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    /**
     * The uid also serves as the softPackageId that icon() writes, which links a vehicle to its
     * icon entry.
     */
    private fun add(sn: String, vin: String, uid: String, time: Long, type: Int) =
        history.addVehicle(VehicleInfo(0, sn, vin, "2019", "Car $uid", uid, time, type))

    /**
     * Shared across icon() calls because each call saves every icon accumulated so far, so an
     * earlier icon stays in the saved list.
     */
    private val icons = HashMap<String, Long>()

    private fun icon(uid: String, endTime: Long?) {
        if (endTime == null) icons.remove(uid) else icons[uid] = endTime
        // Only the day is written, so end times are truncated to midnight UTC; the one-day offsets
        // keep "still valid" and "expired" on the right side of that rounding.
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        val json = icons.map { (id, end) -> mapOf("softPackageId" to id, "freeUseEndTime" to day.format(end)) }
        // Round-trips the maps through Gson JSON to get a List<CarIcon> with softPackageId and
        // freeUseEndTime filled, without calling a CarIcon constructor.
        CarIconManager.getInstance(app).saveIcons("SN1", com.google.gson.Gson().fromJson(com.google.gson.Gson().toJson(json),
            object : com.google.gson.reflect.TypeToken<List<CarIcon>>() {}.type))
    }

    private fun open() {
        controller = Robolectric.buildActivity(HisDecodingActivity::class.java).setup()
        // Runs the work the activity posted during setup, so the rows exist before the assertions
        // read them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun delete(position: Int) {
        // A view holder exists only for a position that is laid out; !! fails at once if the
        // position is off screen.
        list().findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_item2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun list() = controller.get().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Counts only attached children, the rows currently laid out, not the adapter's item count.
     */
    private fun rows() = (0 until list().childCount).map { list().getChildAt(it) }

    private fun emptyView() = controller.get().findViewById<TextView>(R.id.tv_empty_view)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
