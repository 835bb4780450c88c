package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.util.flux.FluxComponentImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Job 12: the Retailer tab searches retailers through its filter dialog and lists them. */
@RunWith(RobolectricTestRunner::class)
class RetailerSearchFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        private fun retailer(id: String, name: String, lat: Double, lng: Double, distance: Double) = """
            {"Distance": $distance, "Unit": "km", "Retailer": {"RetailerId": "$id", "Names": ["$name"],
             "Address": {"AddressLines": ["Hauptstr. 1"], "City": "Waldachtal", "PostalCode": "72178", "CountryCode": "DE",
                         "Latitude": $lat, "Longitude": $lng, "Continent": "EU"},
             "Contact": {"Phone": "+49 7443 0"}, "Distance": $distance, "Unit": "km", "RetailerTypeList": ["Fachhandel"]}}"""
    }

    @After
    fun tearDown() = TestBackend.reset()

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private inline fun <reified F : Fragment> MainActivity.shown(): F? = supportFragmentManager.all().filterIsInstance<F>().lastOrNull { it.isResumed }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun filterDialogResultsAreListedAndAnAddressOpensDirections() {
        TestBackend.answer = {
            if (it.path.orEmpty().startsWith("/catalog/v1/retailerlist/location/FIWE/")) TestBackend.json(
                """{"Groups": [], "RecordCount": 2, "Retailers": [${retailer("r1", "Baustoffe Nord", 48.5, 8.6, 1.5)}, ${retailer("r2", "Werkzeug Süd", 48.4, 8.7, 12.0)}]}"""
            ) else null
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.changeTab(R.id.navigation_retailer)
        idleUntil("the retailer tab") { activity.shown<RetailerSearchFragment>() != null }
        val fragment = activity.shown<RetailerSearchFragment>()!!

        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        idleUntil("the filter dialog") { activity.shown<RetailerFilterDialog>() != null }
        val dialog = activity.shown<RetailerFilterDialog>()!!
        val dialogState = { (dialog.component as FluxComponentImpl).stateBlocking() as RetailerFilterDialog.State }
        idleUntil("the dialog's results") { dialogState().matchingRetailer.size == 2 }
        val request = TestBackend.awaitRequest("GET /catalog/v1/retailerlist/location/FIWE/")!!
        assertEquals("50000", request.requestUrl!!.queryParameter("distance"))

        // Accepting hands the results to the tab's list.
        dialog.requireDialog().window!!.decorView.all().last { it is LinearLayout && it.hasOnClickListeners() }.performClick()
        idleUntil("the listed retailers") { ((fragment.component as FluxComponentImpl).stateBlocking() as RetailerSearchFragment.State).matchingRetailer.size == 2 }
        val list = fragment.requireView().all().filterIsInstance<RecyclerView>().single { it.adapter is RetailerAdapter }
        assertEquals(2, list.adapter!!.itemCount)

        // Selecting a retailer shows its address, which opens directions to it.
        idleUntil("the first row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("the address row") { list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView.all().filter { it.hasOnClickListeners() && it.visibility == View.VISIBLE }
            .first { it !== list.findViewHolderForAdapterPosition(0)!!.itemView }
        row.performClick()
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val directions = started.singleOrNull { it.action == Intent.ACTION_VIEW }
        assertNotNull(started.toString(), directions)
        assertTrue(directions!!.dataString, directions.dataString!!.endsWith("destination=48.5,8.6"))
    }
}
