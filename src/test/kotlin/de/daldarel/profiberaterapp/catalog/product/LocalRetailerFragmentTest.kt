package de.daldarel.profiberaterapp.catalog.product

import android.location.Location
import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Availability at local retailers as the product screen finds it: the retailers that stock the
 * variant near the user, then the retailer map screen, which asks for their details.
 */
@RunWith(RobolectricTestRunner::class)
class LocalRetailerFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    private val retailer = """{"RetailerId":"R1","Names":["Baumarkt Nord","Filiale 3"],"Distance":2.5,"Unit":"km","RetailerTypeList":["DIY"],
        "Address":{"AddressLines":["Hauptstr. 1"],"City":"Waldachtal","PostalCode":"72178","CountryCode":"DE","Latitude":48.5,"Longitude":8.6,"Continent":null}}"""

    @Test
    fun retailersStockingTheVariantAreListed() {
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                path.startsWith("/catalog/v1/productlist/FIWE/") -> TestBackend.json("""[{"ProductId":"50001","ProductName":"UX 6"}]""")
                path.startsWith("/catalog/v1/retailer/availability/details/FIWE/") ->
                    TestBackend.json("""{"Channel":"LOCAL","Groups":null,"Retailer":[{"Retailer":$retailer}]}""")
                path.startsWith("/catalog/v1/retailerlist/FIWE/") -> TestBackend.json("[$retailer]")
                else -> null
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val variant = runBlocking { GlobalContext.get().get<CatalogService>().productList(listOf(ArticleNumber("50001"))) }.single()
        val location = Location("test").apply { latitude = 48.4; longitude = 8.5 }

        val available = GlobalContext.get().get<RetailerAvailabilityService>().retailerAvailabilityDetails(
            listOf(variant.id), location.latitude, location.longitude, 75, "km", null, CancellationTokenSource().token
        ).apply { waitForCompletion() }.result.retailer
        assertEquals(listOf("R1"), available.map { it.retailerId })
        val details = TestBackend.awaitRequest("GET /catalog/v1/retailer/availability/details/FIWE/")!!.requestUrl!!
        assertEquals("50001", details.queryParameter("article_numbers"))
        assertEquals("75", details.queryParameter("distance"))

        activity.push(LocalRetailerFragment.newInstance(variant, location, ArrayList(available)))
        val screen = waitFor { activity.shown<LocalRetailerFragment>() }
        assertEquals(activity.getString(R.string.retailer_find_nearby), screen.title(activity))
        // the screen asks for the retailers' details near the user; its list waits for the map, which needs Play services
        val info = TestBackend.awaitRequest("GET /catalog/v1/retailerlist/FIWE/")!!.requestUrl!!
        assertEquals("R1", info.queryParameter("ids"))
        assertEquals("48.4", info.queryParameter("latitude"))
    }
}
