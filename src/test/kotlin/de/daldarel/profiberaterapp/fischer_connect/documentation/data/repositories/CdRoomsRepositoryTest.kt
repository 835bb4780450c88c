/*
 * Checks two room repositories against one MockWebServer: the documentation one under the cd paths
 * and the shared one under the cmcd paths. Each test enqueues replies in the order its calls are
 * made, then reads the recorded request to compare path, method, header or body. Both repositories
 * come from the same Retrofit instance with scalar and Moshi converters. A fresh server per test
 * keeps queues and recordings apart.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import android.app.Application
import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdRoomsService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdRoomsService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.exception.DataNotFoundException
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
 * Rooms of a documented area against a local server, through the app's Retrofit converters
 * and Moshi: the request the repositories send and how the answer is mapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CdRoomsRepositoryTest {

    private val server = MockWebServer()
    private lateinit var rooms: CdRoomsRepository
    /**
     * Built on the same Retrofit as rooms, so both repositories share the server and its reply
     * queue.
     */
    private lateinit var cmcdRooms: CmcdRoomsRepository

    @Before
    fun setUp() {
        server.start()
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // Every call carries the fixed German language, which the first test sees as the
        // Accept-Language header.
        rooms = CdRoomsRepository(retrofit.create(CdRoomsService::class.java)) { Language("de") }
        cmcdRooms = CmcdRoomsRepository(retrofit.create(CmcdRoomsService::class.java)) { Language("de") }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * planId is quoted when given and written as bare null when not, so both mappings are
     * exercised. The firestop counts 2, 3 and 1 feed the total checked below.
     */
    private fun room(id: String, planId: String?) = """{"id":"$id","name":"Room $id","planId":${planId?.let { "\"$it\"" }},
        "firestopInitial":2,"firestopInstalled":3,"firestopChecked":1,"createdAt":1,"createdBy":"A",
        "lastModifiedAt":2,"lastModifiedBy":"B"}"""

    @Test
    fun roomsOfAnAreaAreRequestedInTheDocumentationContextAndMapped() = runBlocking {
        // Two rooms: r1 without a plan and r2 with plan p2.
        server.enqueue(MockResponse().setBody("""{"siteRole":"EMPLOYEE","rooms":[${room("r1", null)},${room("r2", "p2")}]}"""))

        val list = rooms.rooms("a1")

        val request = server.takeRequest()
        // The area id becomes the areaId query parameter, followed by cmcd_context=CD.
        assertEquals("/cd/rooms?areaId=a1&cmcd_context=CD", request.path)
        assertEquals("de", request.getHeader("Accept-Language"))
        assertEquals(CmcdSiteRole.EMPLOYEE, list.siteRole)
        assertEquals(listOf("r1", "r2"), list.rooms.map { it.id.value })
        assertNull(list.rooms[0].planId)
        assertEquals("p2", list.rooms[1].planId?.value)
        // 2 initial + 3 installed + 1 checked from the room JSON sum to 6.
        assertEquals(6, list.rooms[0].totalFirestopPOIs())
    }

    @Test
    fun anUnknownSiteRoleFallsBackAndAMissingRoomFailsAsNotFound() = runBlocking {
        // An unknown role name maps to FALLBACK instead of failing the parse.
        server.enqueue(MockResponse().setBody("""{"siteRole":"SUPERVISOR","rooms":[]}"""))
        assertEquals(CmcdSiteRole.FALLBACK, rooms.rooms("a1").siteRole)

        // A 404 on the room endpoint must surface as DataNotFoundException. runCatching keeps the
        // test running, and comparing KClass values demands that exact class, not a subclass.
        server.enqueue(MockResponse().setResponseCode(404))
        val failure = runCatching { rooms.room("gone") }.exceptionOrNull()
        assertEquals(DataNotFoundException::class, failure?.let { it::class })
    }

    @Test
    fun roomsAreCreatedAndDuplicatedForTheArea() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"roomId":"r9"}"""))
        // Creating a room posts under cmcd rather than cd, with the area id in the query and only
        // the name in the body.
        val created = cmcdRooms.createRoom("a1", CmcdRoomPayload(Name("Kitchen")))
        val create = server.takeRequest()
        assertEquals("POST", create.method)
        assertEquals("/cmcd/rooms?areaId=a1&cmcd_context=CD", create.path)
        assertEquals("""{"name":"Kitchen"}""", create.body.readUtf8())
        assertEquals("r9", created.roomId.value)

        server.enqueue(MockResponse().setBody("""{"roomIds":["r10","r11"]}"""))
        // Each include becomes its own repeated include parameter, written by name in list order
        // and placed before numberOfDuplicates. Asking for two duplicates yields the two ids in
        // the reply.
        val duplicated = cmcdRooms.duplicateRoom("r9", listOf(CmcdDuplicationInclude.Name, CmcdDuplicationInclude.Plan), 2)
        val duplicate = server.takeRequest()
        assertEquals("/cmcd/rooms/r9?include=Name&include=Plan&numberOfDuplicates=2&cmcd_context=CD", duplicate.path)
        assertEquals(listOf("r10", "r11"), duplicated.roomIds.map { it.value })
    }
}
