/*
 * Opens a favourite product through the real main activity with a fixed device position. It then
 * checks the two retailer requests that the product page and the retailer screen send to the test
 * backend. The backend answers the availability-details path and the retailer-list path with the
 * same retailer; any other path gets null. The favourite is written to the database before the
 * activity starts, so the favourites list can show it.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.location.Location
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.TestDevices
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.insert
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A product page asks which retailers near the device's position stock the variant; its "find nearby"
 * panel opens the retailer map screen, which asks for their details.
 */
@RunWith(RobolectricTestRunner::class)
class LocalRetailerFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() {
        // TestDevices.location is shared between tests, so it is cleared together with the
        // backend.
        TestDevices.location = null
        TestBackend.reset()
    }

    /**
     * One retailer with id R1 is reused in both answers, so the list request can be checked for
     * the id that the availability answer named.
     */
    private val retailer = """{"RetailerId":"R1","Names":["Baumarkt Nord","Filiale 3"],"Distance":2.5,"Unit":"km","RetailerTypeList":["DIY"],
        "Address":{"AddressLines":["Hauptstr. 1"],"City":"Waldachtal","PostalCode":"72178","CountryCode":"DE","Latitude":48.5,"Longitude":8.6,"Continent":null}}"""

    @Test
    fun productPageOpensTheRetailersThatStockTheVariantNearby() {
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                path.startsWith("/catalog/v1/retailer/availability/details/FIWE/") ->
                    TestBackend.json("""{"Channel":"LOCAL","Groups":null,"Retailer":[{"Retailer":$retailer}]}""")
                path.startsWith("/catalog/v1/retailerlist/FIWE/") -> TestBackend.json("[$retailer]")
                else -> null
            }
        }
        // The fixed position the requests must carry; only its latitude, 48.4, is checked below.
        TestDevices.location = Location("gps").apply { latitude = 48.4; longitude = 8.5 }
        // The favourite's first field, 50001, is the article number the details request asks for.
        // waitForCompletion blocks until the insert has finished.
        GlobalContext.get().get<FavoritesDao>().insert(ProductVariant(
            "50001", "UX 6", "UX 6 R", null, null, null, null, null, ProductInformation(null, null, null, null, null), null,
        ), Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the Favorites tab, then the stored entry by its name.
        ScreenProbe.tapText(activity, activity.getString(R.string.title_favorites))
        ScreenProbe.tapText(activity, "UX 6")

        // awaitRequest matches a method-and-path prefix; !! fails the test if no such request
        // arrives.
        val details = TestBackend.awaitRequest("GET /catalog/v1/retailer/availability/details/FIWE/")!!.requestUrl!!
        assertEquals("50001", details.queryParameter("article_numbers"))
        // The test expects the page to send a search radius of 75; this test does not set that
        // value.
        assertEquals("75", details.queryParameter("distance"))
        ScreenProbe.tapText(activity, activity.getString(R.string.retailer_find_nearby))
        // The nearby panel must open LocalRetailerFragment, titled with the same string.
        val screen = waitFor { ScreenProbe.shown<LocalRetailerFragment>(activity) }
        assertEquals(activity.getString(R.string.retailer_find_nearby), screen.title(activity))
        // the screen asks for the retailers' details near the user; its list waits for the map, which needs Play services
        val info = TestBackend.awaitRequest("GET /catalog/v1/retailerlist/FIWE/")!!.requestUrl!!
        assertEquals("R1", info.queryParameter("ids"))
        assertEquals("48.4", info.queryParameter("latitude"))
    }
}
