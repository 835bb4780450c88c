/*
 * Builds DefaultAdviserService on a Retrofit aimed at a MockWebServer that is fresh for every
 * test. The scalars converter comes before the app's Moshi converter, and the locale supplier
 * always returns Locale.GERMANY. Each test queues answers with respond, and the server hands them
 * out in the order they were queued. The test then calls the service, blocks on the returned bolts
 * Task and takes the recorded requests in arrival order to check paths, headers and bodies.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.app.Application
import bolts.Task
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.daldarel.profiberaterapp.util.moshi.moshi
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The adviser service against a local server, with the converters the app's Retrofit uses: the
 * fixing adviser's count, the firestop categories and the calculator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultAdviserServiceTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private val server = MockWebServer()
    private lateinit var service: AdviserService

    @Before
    fun setUp() {
        server.start()
        // The base is the server root, so requests arrive without the /profiapp/v1 prefix seen in
        // the app tests. Retrofit uses the first factory that can convert a type, so scalars
        // handles plain strings before Moshi.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        // Locale.GERMANY is what the service sends as Accept-Language, in the form de_DE.
        service = DefaultAdviserService(retrofit.create(RetrofitAdviserService::class.java)) { Locale.GERMANY }
    }

    @After
    fun tearDown() = server.shutdown()

    private fun respond(json: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json))

    /**
     * Blocks for up to 10 seconds and returns the same task. Whether it completed in time is
     * ignored, so the assertions read result or error directly.
     */
    private fun <T> Task<T>.await(): Task<T> = also { waitForCompletion(10, TimeUnit.SECONDS) }

    @Test
    fun fixingAdviserLoadsItsEntryAndProcess() {
        // configPath is relative, so the process request goes to /advise/fixing/config under the
        // server root.
        respond("""[{"id": "fixing", "pathToFixingAdvices": "/v1/advise/fixing/request", "configPath": "advise/fixing/config"}]""")
        // The process mixes an ENUM step with a group that has elements. These are read as
        // Parameter and Group respectively, in order.
        respond("""{"process": [
            {"id": "substrate", "name": "Substrate", "optional": false, "hint": null, "dataType": "ENUM",
             "enumValues": [{"id": "concrete", "name": "Concrete", "isSelectable": true}]},
            {"id": "g", "name": "Load", "description": null, "image": null, "elements": []}]}""")

        val entry = service.availableAdviser(null).await().result.first()
        val process = service.adviser(entry.configPath).await().result.process

        assertEquals("concrete", (process[0] as GroupOrStep.Step.Parameter).enumValues.single().id)
        assertEquals("Load", (process[1] as GroupOrStep.Group).name)
        assertEquals("/advise", server.takeRequest().path)
        val config = server.takeRequest()
        assertEquals("/advise/fixing/config", config.path)
        assertEquals("de_DE", config.getHeader("Accept-Language"))
    }

    @Test
    fun fixingCountPostsSelectionsAndReadsFacets() {
        // The count answer uses capitalised keys. The facet with Id edgeDistance becomes an
        // EdgeDistanceParameter with min 40.
        respond("""{"ResultCount": 12, "Facets": [{"Id": "edgeDistance", "Min": 40, "Max": 120}]}""")

        val task = service.requestFixingAdviceCount(AdviceRequest(mapOf("substrate" to "concrete")), null).await()

        assertEquals(12, task.result.resultCount)
        val facet = task.result.facets.single() as AdviceParameter.FixingAdviceParameter.EdgeDistanceParameter
        assertEquals(40, facet.min?.toInt())
        val request = server.takeRequest()
        assertEquals("/advise/fixing/count", request.path)
        assertEquals("de_DE", request.getHeader("Accept-Language"))
        assertEquals("""{"substrate":"concrete"}""", request.body.readUtf8())
    }

    @Test
    fun fixingCountNotFoundIsAnAnswerButServerErrorFails() {
        // Answers are queued in order. The 404 with a zero count is read as a normal result, while
        // the 500 faults the second task with a BackendException.
        respond("""{"ResultCount": 0, "Facets": []}""", code = 404)
        respond("""{"code": "UNKNOWN_ERROR", "message": "down"}""", code = 500)

        val notFound = service.requestFixingAdviceCount(AdviceRequest(), null).await()
        val failed = service.requestFixingAdviceCount(AdviceRequest(), null).await()

        assertEquals(0, notFound.result.resultCount)
        assertTrue(failed.isFaulted)
        assertTrue(failed.error is BackendException)
    }

    @Test
    fun firestopCategoriesAreRequestedWithTheProcessType() {
        respond("""{"resultCount": 3, "advisedCategories": [
            {"categoryId": "c1", "thumbnail": null, "name": "FiAM", "marketingClaim": "Mortar", "adviseCount": 3}]}""")

        // requestWithFirestopTypeId adds the type key after the existing keys, and the body keeps
        // that order.
        val request = AdviceRequest(mapOf("pipeDiameter" to "50")).requestWithFirestopTypeId("penetration")
        val task = service.selectorRequestGroupedByCategory(request, null).await()

        assertEquals("c1", task.result.advisedCategories.single().categoryId)
        val sent = server.takeRequest()
        assertEquals("/advise/firestop/requestGroupedByCategory", sent.path)
        assertEquals("""{"pipeDiameter":"50","type":"penetration"}""", sent.body.readUtf8())
    }

    @Test
    fun calculatorComputeReadsTheTypedResult() {
        // The type field picks the response subclass, and every numeric value stays a string.
        respond("""{"type": "FCFclCuttingResponse", "cutSize": "10", "width": "600", "length": "1200",
            "linearMetersPerBoard": "2", "wastage": "5", "boardsRequired": "4"}""")

        val task = service.compute(AdviceRequest(mapOf("type" to "FCFclCutting", "width" to "600")), null).await()

        val result = task.result as CalculationResponse.FCFclCuttingResponse
        assertEquals("4", result.boardsRequired)
        assertEquals("/advise/firestop/calculator/compute", server.takeRequest().path)
    }
}
