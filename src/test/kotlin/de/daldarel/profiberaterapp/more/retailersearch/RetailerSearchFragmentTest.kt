/*
 * Runs the Retailer tab of MainActivity against a backend that answers only the location search,
 * with two retailers. The filter dialog's own state must hold both results before its accept row
 * is clicked. The request it sent must carry a distance of 50000. After accepting, the fragment's
 * state and its RetailerAdapter list must show the same two entries. Selecting the first row
 * reveals its address, and a click on it must start exactly one ACTION_VIEW intent that ends in
 * the coordinates of "r1".
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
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

/** The Retailer tab searches retailers through its filter dialog and lists them. */
@RunWith(RobolectricTestRunner::class)
class RetailerSearchFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        /**
         * Builds one entry of the location response; lat and lng become the retailer's Latitude
         * and Longitude, which the directions intent later carries.
         */
        private fun retailer(id: String, name: String, lat: Double, lng: Double, distance: Double) = """
            {"Distance": $distance, "Unit": "km", "Retailer": {"RetailerId": "$id", "Names": ["$name"],
             "Address": {"AddressLines": ["Hauptstr. 1"], "City": "Waldachtal", "PostalCode": "72178", "CountryCode": "DE",
                         "Latitude": $lat, "Longitude": $lng, "Continent": "EU"},
             "Contact": {"Phone": "+49 7443 0"}, "Distance": $distance, "Unit": "km", "RetailerTypeList": ["Fachhandel"]}}"""
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun filterDialogResultsAreListedAndAnAddressOpensDirections() {
        // Only paths under the location search get an answer; this handler returns null for every
        // other request.
        TestBackend.answer = {
            if (it.path.orEmpty().startsWith("/catalog/v1/retailerlist/location/FIWE/")) TestBackend.json(
                """{"Groups": [], "RecordCount": 2, "Retailers": [${retailer("r1", "Baustoffe Nord", 48.5, 8.6, 1.5)}, ${retailer("r2", "Werkzeug Süd", 48.4, 8.7, 12.0)}]}"""
            ) else null
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_retailer).performClick()
        val fragment = waitFor { ScreenProbe.shown<RetailerSearchFragment>(activity) }

        waitFor { activity.findViewById<View>(R.id.action_filter) }.performClick()
        val dialog = waitFor { ScreenProbe.shown<RetailerFilterDialog>(activity) }
        // Reads the dialog's state anew on each call, so waitFor sees current values rather than
        // one snapshot.
        val dialogState = { (dialog.component as FluxComponentImpl).stateBlocking() as RetailerFilterDialog.State }
        waitFor { dialogState().takeIf { it.matchingRetailer.size == 2 } }
        // Takes the recorded search request so the query parameters the dialog sent can be
        // checked.
        val request = TestBackend.awaitRequest("GET /catalog/v1/retailerlist/location/FIWE/")!!
        assertEquals("50000", request.requestUrl!!.queryParameter("distance"))

        // Accepting hands the results to the tab's list.
        ScreenProbe.views(dialog.requireDialog().window!!.decorView).last { it is LinearLayout && it.hasOnClickListeners() }.performClick()
        // The accept control is taken as the last clickable LinearLayout in the dialog window.
        // After clicking it, the tab's own state must hold both retailers.
        waitFor { ((fragment.component as FluxComponentImpl).stateBlocking() as RetailerSearchFragment.State).matchingRetailer.takeIf { it.size == 2 } }
        val list = ScreenProbe.views(fragment.requireView()).filterIsInstance<RecyclerView>().single { it.adapter is RetailerAdapter }
        assertEquals(2, list.adapter!!.itemCount)

        // Selecting a retailer shows its address, which opens directions to it.
        waitFor { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        waitFor { list.findViewHolderForAdapterPosition(0)!!.itemView.takeIf { it.isSelected } }
        // Collects the clickable, visible views inside the selected row, leaving out the row view
        // itself. The first of them is taken as the address.
        val row = ScreenProbe.views(list.findViewHolderForAdapterPosition(0)!!.itemView).filter { it.hasOnClickListeners() && it.visibility == View.VISIBLE }
            .first { it !== list.findViewHolderForAdapterPosition(0)!!.itemView }
        row.performClick()
        // Drains every started intent, because generateSequence stops at the first null; this way
        // other launches cannot hide the directions intent.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val directions = started.singleOrNull { it.action == Intent.ACTION_VIEW }
        assertNotNull(started.toString(), directions)
        // 48.5 and 8.6 are the coordinates given to "r1", the first retailer in the response.
        assertTrue(directions!!.dataString, directions.dataString!!.endsWith("destination=48.5,8.6"))
    }
}
