/*
 * Exercises DefaultCatalogService's barcode lookup against a local MockWebServer, using the same
 * Retrofit and Moshi setup for both the FACT-Finder service and the catalog service. Responses are
 * queued in the order the service is expected to call: search first, then product list. Afterwards
 * the recorded requests are read back in that order to check their query parameters and path. Both
 * services get a fixed German locale, which shows up in the list call's path.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.app.Application
import de.daldarel.profiberaterapp.util.moshi.moshi
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The catalog service against a local server: the FACT-Finder search finds the record for a
 * barcode, the product list call loads the variant, both read through the app's Moshi.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultCatalogServiceTest {

    /**
     * A fresh server for each test instance; it is started in setUp and shut down in tearDown.
     */
    private val server = MockWebServer()
    private lateinit var service: DefaultCatalogService

    @Before
    fun setUp() {
        server.start()
        // Both Retrofit interfaces point at the local server and parse with the app's own Moshi
        // instance, so its adapters are the ones under test.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // The FACT-Finder service is built first because the catalog service delegates the barcode
        // search to it.
        val factFinder = DefaultFactFinderService(retrofit.create(RetrofitFactFinderService::class.java), "FIWE") { Locale.GERMANY }
        service = DefaultCatalogService(retrofit.create(RetrofitCatalogService::class.java), factFinder) { Locale.GERMANY }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues one JSON response. MockWebServer answers requests in queue order, so calls to respond
     * must follow the order of the service's calls.
     */
    private fun respond(json: String) =
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(json))

    /**
     * A one-page FACT-Finder search result whose resultCount equals the number of ids, each id
     * becoming one product record.
     */
    private fun searchResult(vararg ids: String) = """
        {"searchResult": {"paging": {"currentPage": 1, "pageCount": 1, "resultsPerPage": 10},
         "groups": [], "resultCount": ${ids.size},
         "records": [${ids.joinToString(",") { """{"record": {"ID": "$it", "Type": "product"}}""" }}]}}
    """

    @Test
    fun findEanLooksUpTheFirstRecordAsVariant() = runBlocking {
        // Two records are found, but only the first, "00123", is expected to be looked up.
        respond(searchResult("00123", "00456"))
        // The product list answer. Its text list gives the long name under "ARTIKELLANG" and a
        // claim under "KAT_POS" that contains HTML.
        respond("""[{"ProductId": "00123", "ProductName": "Duebel SX 8",
            "TextList": [{"Key": "ARTIKELLANG", "Value": "Duebel SX 8 x 40"}, {"Key": "KAT_POS", "Value": "<b>Stark</b>"}]}]""")

        val variant = service.findEAN("4006209000123")

        assertEquals("00123", variant?.id)
        assertEquals("Duebel SX 8", variant?.name)
        assertEquals("Duebel SX 8 x 40", variant?.fullName)
        // The claim's HTML tags are stripped, so "<b>Stark</b>" becomes "Stark".
        assertEquals("Stark", variant?.marketingClaim)
        // takeRequest returns recorded requests in arrival order, so the first is the search.
        val search = server.takeRequest().requestUrl!!
        assertEquals("4006209000123", search.queryParameter("filterGTIN"))
        assertEquals("product", search.queryParameter("filterType"))
        // The second is the list call, with the first record's id and the locale "de_DE" as the
        // last path segment.
        val list = server.takeRequest().requestUrl!!
        assertEquals("00123", list.queryParameter("ids"))
        assertEquals("de_DE", list.pathSegments.last())
    }

    @Test
    fun findEanWithoutRecordGivesNullAndNoListCall() = runBlocking {
        // A search with no records.
        respond(searchResult())

        assertNull(service.findEAN("4006209000999"))
        // Only the search reached the server, so an empty result ends the lookup before any list
        // call.
        assertEquals(1, server.requestCount)
    }
}
