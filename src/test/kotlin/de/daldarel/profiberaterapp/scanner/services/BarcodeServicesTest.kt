/*
 * Tests the app's barcode-to-product lookup with a real DefaultCatalogService, built over Retrofit
 * and Moshi and pointed at a MockWebServer. The service goes into a fresh Koin context next to
 * productFromBarcodeServices. scan() fetches the service qualified by Product and runs onBarcode
 * blocking on the app's own Barcode value type. Replies are queued in the order the lookup asks
 * for them, and takeRequest returns the first recorded request. Each test can therefore check both
 * the parsed product and the query parameter that the code's format led to.
 */
package de.daldarel.profiberaterapp.scanner.services

import android.app.Application
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.DefaultCatalogService
import de.daldarel.profiberaterapp.catalog.services.DefaultFactFinderService
import de.daldarel.profiberaterapp.catalog.services.RetrofitCatalogService
import de.daldarel.profiberaterapp.catalog.services.RetrofitFactFinderService
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.DisplayValue
import de.daldarel.profiberaterapp.util.RawValue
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
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The scanner's barcode-to-product lookup as the app registers it in Koin: the format of the
 * scanned code picks the lookup, which asks the catalog on a local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeServicesTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own server and
     * request queue.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // The base URL is the server's root, so the Retrofit service paths resolve against the
        // local server.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // Both services get a fixed German locale supplier, so the requests do not depend on the
        // JVM's default locale.
        val factFinder = DefaultFactFinderService(retrofit.create(RetrofitFactFinderService::class.java), "FIWE") { Locale.GERMANY }
        val catalog = DefaultCatalogService(retrofit.create(RetrofitCatalogService::class.java), factFinder) { Locale.GERMANY }
        // Koin refuses to start while a context is running, so any context left by the app or
        // another test is stopped first.
        stopKoin()
        // The test module supplies the CatalogService that the lookups in
        // productFromBarcodeServices resolve.
        startKoin { modules(module { single<CatalogService> { catalog } }, productFromBarcodeServices) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * MockWebServer serves queued replies in the order they were enqueued.
     */
    private fun respond(json: String) =
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(json))

    private fun scan(code: String, format: Barcode.BarcodeFormat) = runBlocking {
        GlobalContext.get().get<BarcodeService<ParcelableType.Product?>>(Product)
            .onBarcode(Barcode(RawValue(code), DisplayValue(code), format))
    }

    private val variantJson = """[{"ProductId": "531897", "ProductName": "Duebel UX"}]"""

    @Test
    fun ean13IsSearchedAsGtin() {
        // An EAN-13 first needs the search reply and then the catalog reply for the record's ID
        // 531897, so both are queued in that order.
        respond("""{"searchResult": {"paging": {"currentPage": 1, "pageCount": 1, "resultsPerPage": 10},
            "groups": [], "resultCount": 1, "records": [{"record": {"ID": "531897", "Type": "product"}}]}}""")
        respond(variantJson)

        val product = scan("4006381333931", Barcode.BarcodeFormat.FORMAT_EAN_13)

        assertEquals("531897", product?.productVariant?.id)
        // The first recorded request is the search, carrying the scanned digits unchanged as
        // filterGTIN.
        assertEquals("4006381333931", server.takeRequest().requestUrl!!.queryParameter("filterGTIN"))
    }

    @Test
    fun otherCodeIsLookedUpByItsFirstSixCharacters() {
        // Only the catalog reply is queued, and the first request must already carry ids.
        respond(variantJson)

        val product = scan("5318971234", Barcode.BarcodeFormat.FORMAT_CODE_128)

        assertEquals("Duebel UX", product?.productVariant?.name)
        // From "5318971234" the first six characters, "531897", become the ids parameter.
        assertEquals("531897", server.takeRequest().requestUrl!!.queryParameter("ids"))
    }

    @Test
    fun productPageUrlIsLookedUpByItsArticleNumber() {
        respond(variantJson)

        // The article number at the end of the URL path, 531897, is what the catalog is asked for.
        val product = scan("https://www.example.com/de/p/531897", Barcode.BarcodeFormat.FORMAT_QR_CODE)

        assertEquals("Duebel UX", product?.productVariant?.name)
        assertEquals("531897", server.takeRequest().requestUrl!!.queryParameter("ids"))
    }

    @Test
    fun tooShortCodeFindsNothingWithoutRequest() {
        // "1234" has fewer than six characters: the result is null and requestCount stays 0.
        assertNull(scan("1234", Barcode.BarcodeFormat.FORMAT_CODE_128))
        assertEquals(0, server.requestCount)
    }
}
