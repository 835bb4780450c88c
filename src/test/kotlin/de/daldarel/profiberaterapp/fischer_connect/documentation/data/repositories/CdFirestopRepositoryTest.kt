/*
 * Drives CdFirestopRepository against a MockWebServer through a Retrofit service built with scalar
 * and Moshi converters. It checks both what the repository sends (path, method, body) and how the
 * JSON reply becomes domain values. Each test gets a fresh server from setUp and loses it in
 * tearDown, so enqueued replies and recorded requests never carry over. MockWebServer hands out
 * enqueued replies in order, so each test enqueues one reply before the call it answers.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import android.app.Application
import arrow.core.Either
import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSetStatusPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdFirestopService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.moshi.moshi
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
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Firestop documents of a room: their statuses as the PROFI API sends them, and the status
 * change the document screen sends, through the app's Retrofit converters and Moshi.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CdFirestopRepositoryTest {

    /**
     * JUnit creates a new instance for each test, so this server and its request count start fresh
     * every time.
     */
    private val server = MockWebServer()
    private lateinit var firestop: CdFirestopRepository

    @Before
    fun setUp() {
        server.start()
        // Converters are tried in the order added: String and primitive bodies go to the scalars
        // converter, everything else to the app's shared moshi instance.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // The trailing lambda supplies a fixed German Language for every call.
        firestop = CdFirestopRepository(retrofit.create(CdFirestopService::class.java)) { Language("de") }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Location is spliced in raw, so callers pass either an object literal or the text null, while
     * status is always quoted.
     */
    private fun item(id: String, status: String, location: String?) = """{"id":"$id","number":7,"name":"Pipe $id",
        "status":"$status","statusLabel":"label","location":$location,"pictureId":null,"createdBy":"A","createdAt":1,
        "lastModifiedBy":"B","lastModifiedAt":2}"""

    @Test
    fun roomDocumentsAreListedOnlyForWorkingRolesWithTheirStatus() = runBlocking {
        // For OWNER, summaries returns null without any network call, which the zero request count
        // confirms.
        assertNull(firestop.summaries(Either.Right(RoomId("r1")), CmcdSiteRole.OWNER))
        assertEquals(0, server.requestCount)

        // d2's status is lowercase, so it does not match an enum name and is expected to map to
        // FALLBACK.
        server.enqueue(MockResponse().setBody("""{"siteRole":"AUDITOR","items":[${item("d1", "INSTALLED", """{"x":0.5,"y":0.25}""")},
            ${item("d2", "installed", null)}]}"""))
        val summary = firestop.summaries(Either.Right(RoomId("r1")), CmcdSiteRole.AUDITOR)!!

        assertEquals("/cd/firestop/summary?roomId=r1&cmcd_context=CD", server.takeRequest().path)
        assertEquals(CmcdSiteRole.AUDITOR, summary.siteRole)
        assertEquals(listOf(CdFirestopDocumentStatus.INSTALLED, CdFirestopDocumentStatus.FALLBACK), summary.items.map { it.status })
        assertEquals(0.25, summary.items[0].location!!.y.value, 0.0)
        assertNull(summary.items[1].location)
    }

    @Test
    fun statusMovesForwardToCheckedStepsBackOnlyFromInstalledAndIsSentByName() = runBlocking {
        // The expected lists follow values() order: the first two entries advance one step each,
        // and the last two have no next.
        assertEquals(
            listOf(CdFirestopDocumentStatus.INSTALLED, CdFirestopDocumentStatus.CHECKED, null, null),
            CdFirestopDocumentStatus.values().map { it.next() }
        )
        // Only the second entry can step back, to INITIAL.
        assertEquals(
            listOf(null, CdFirestopDocumentStatus.INITIAL, null, null),
            CdFirestopDocumentStatus.values().map { it.previous() }
        )

        // An empty reply is enough, since only the sent request is checked.
        server.enqueue(MockResponse())
        // INITIAL.next() gives INSTALLED, which the payload writes by its enum name.
        firestop.changeDocumentStatus("d1", CdFirestopDocumentSetStatusPayload(CdFirestopDocumentStatus.INITIAL.next()!!))

        val request = server.takeRequest()
        assertEquals("PATCH /cd/firestop/d1/status?cmcd_context=CD", "${request.method} ${request.path}")
        assertEquals("""{"status":"INSTALLED"}""", request.body.readUtf8())
    }
}
