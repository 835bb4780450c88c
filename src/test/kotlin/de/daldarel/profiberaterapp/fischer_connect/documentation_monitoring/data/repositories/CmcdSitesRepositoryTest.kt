/*
 * Builds the sites repository on a Retrofit client pointed at a MockWebServer, using the app's
 * Moshi instance, and checks a single hierarchy call. It checks both the request that is sent and
 * how the JSON answer becomes areas with their rooms. Areas and rooms arrive out of id order, so
 * the checks show that neither list is sorted.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories

import android.app.Application
import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdSitesService
import de.daldarel.profiberaterapp.util.moshi.moshi
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The site → area → room tree that documents are moved and rooms picked within, parsed
 * through the app's Moshi from the PROFI API's answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CmcdSitesRepositoryTest {

    /**
     * Started on construction; JUnit creates a new instance for each test, so each test has its
     * own server, which is shut down after it.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theSiteHierarchyKeepsAreasAndTheirRoomsInTheServerOrder() = runBlocking {
        // The base URL is the server root, so the asserted path is exactly the service's relative
        // path plus its query.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // The language lambda supplies the value of the Accept-Language header.
        val sites = CmcdSitesRepository(retrofit.create(CmcdSitesService::class.java)) { Language("en") }
        server.enqueue(MockResponse().setBody("""{"areas":[
            {"id":"a2","name":"Ground floor","rooms":[{"id":"r5","name":"Hall"},{"id":"r1","name":"Kitchen"}]},
            {"id":"a1","name":"Roof","rooms":[]}]}"""))

        // The service call suspends, which is why the test body runs inside runBlocking.
        val hierarchy = sites.siteHierarchy("s1")

        val request = server.takeRequest()
        // The repository adds the CD context to the query by itself.
        assertEquals("/cmcd/sites/s1/hierarchy?cmcd_context=CD", request.path)
        assertEquals("en", request.getHeader("Accept-Language"))
        assertEquals(listOf("a2" to "Ground floor", "a1" to "Roof"), hierarchy.areas.map { it.id.value to it.name.value })
        assertEquals(listOf("r5" to "Hall", "r1" to "Kitchen"), hierarchy.areas[0].rooms.map { it.id.value to it.name.value })
        // An area without rooms yields an empty list, not null.
        assertEquals(emptyList<Any>(), hierarchy.areas[1].rooms)
    }
}
