/*
 * Drives MainActivity's Adviser tab against TestBackend, whose answer function each test sets to
 * backend or a variant of it. backend maps exact encoded paths to canned JSON: one adviser entry,
 * a process with a single enum parameter, a count of 12 and one category. Each test sets the
 * answer before building the activity, then checks what the app sent by reading
 * TestBackend.requests. The companion starts the server once for the class, and tearDown calls
 * TestBackend.reset after every test.
 */
package de.daldarel.profiberaterapp.adviser

import android.os.Looper
import android.view.View
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The fixing adviser from the Adviser tab: the tab loads the available adviser and its
 * process from the PROFI API, each choice on a page is counted with the backend, and the count
 * opens the product families for the choices.
 */
@RunWith(RobolectricTestRunner::class)
class AdviserFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Returns the bodies of all count POSTs in the order the list holds them. The prefix ends in
     * '?', so it matches only the count path followed by a query string. Each body is cloned
     * before it is read, because readUtf8 consumes the buffer and this helper runs again on every
     * waitFor check.
     */
    private fun countBodies() = TestBackend.requests
        .filter { it.requestLine.startsWith("POST /profiapp/v1/advise/fixing/count?") }
        .map { it.body.clone().readUtf8() }

    /**
     * Matching on encodedPath ignores the query string. The entry's relative pathToFixingAdvices
     * and configPath are expected under /profiapp/v1/. Stories are matched by prefix, and any
     * other path gets null.
     */
    private fun backend(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
        "/profiapp/v1/advise" -> TestBackend.json(
            """[{"id": "fixing", "pathToFixingAdvices": "advise/fixing/requestGroupedByCategory", "configPath": "advise/fixing/config"}]"""
        )
        "/profiapp/v1/advise/fixing/config" -> TestBackend.json(
            """{"process": [{"id": "substrate", "name": "Substrate", "optional": false, "hint": null, "dataType": "ENUM",
                "enumValues": [{"id": "concrete", "name": "Concrete", "isSelectable": true},
                               {"id": "brick", "name": "Brick", "isSelectable": true}]}]}"""
        )
        "/profiapp/v1/advise/fixing/count" -> TestBackend.json("""{"ResultCount": 12, "Facets": []}""")
        "/profiapp/v1/advise/fixing/requestGroupedByCategory" -> TestBackend.json(
            """{"resultCount": 12, "recommendedCount": 1, "advices": [{"categoryId": "c1", "thumbnail": null, "name": "Frame fixing",
                "marketingClaim": null, "resultCount": 12, "score": null, "hasHighScore": false}]}"""
        )
        else -> if (request.path.orEmpty().startsWith("/profiapp/v1/stories")) TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""") else null
    }

    @Test
    fun adviserTabLoadsTheProcessCountsTheChosenValueAndOpensItsResults() {
        TestBackend.answer = ::backend
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.navigation_adviser).performClick()
        // Tapping the start instruction opens the process page, where the substrate values appear
        // as cells.
        ScreenProbe.tapText(activity, activity.getString(R.string.adviser_start_screen_instruction))
        val cell = ScreenProbe.shownText(activity, "Concrete")
        // The terms count as accepted, so their overlay leaves the answers free.
        assertFalse(ScreenProbe.shows(activity, activity.getString(R.string.adviser_accept_terms_of_use_title)))
        // The page sends a count with no choices ({}) as soon as it opens. Waiting for that count
        // before tapping makes the tap's count the second body.
        waitFor { countBodies().firstOrNull() }
        ScreenProbe.tap(cell)

        waitFor { countBodies().firstOrNull { it.contains("concrete") } }
        // There are exactly two counts: the empty one and then the chosen enum value's id keyed by
        // its parameter id.
        assertEquals(listOf("{}", """{"substrate":"concrete"}"""), countBodies())
        val config = TestBackend.awaitRequest("GET /profiapp/v1/advise/fixing/config?")!!
        assertTrue(config.getHeader("Accept-Language").orEmpty().isNotEmpty())

        // The button text is built from the count's ResultCount of 12. Tapping it posts the same
        // selection for the grouped results, and the category name "Frame fixing" must then
        // appear.
        ScreenProbe.tapText(activity, activity.getString(R.string.adviser_result_count, "12"))
        val results = TestBackend.awaitRequest("POST /profiapp/v1/advise/fixing/requestGroupedByCategory?")!!
        assertEquals("""{"substrate":"concrete"}""", results.body.readUtf8())
        ScreenProbe.shownText(activity, "Frame fixing")
    }

    @Test
    fun aFailingCountIsRetriedThreeTimesThenGivenUp() {
        // Only the count path answers 500 with an error body; every other path keeps backend's
        // answer.
        TestBackend.answer = {
            if (it.requestUrl!!.encodedPath == "/profiapp/v1/advise/fixing/count") MockResponse().setResponseCode(500).setBody("""{"code": "UNKNOWN_ERROR", "message": "down"}""")
            else backend(it)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work that setup posted to the main looper before switching tabs directly.
        shadowOf(Looper.getMainLooper()).idle()

        activity.changeTab(R.id.navigation_adviser)
        waitFor { countBodies().takeIf { it.size >= 3 } }
        // The extra second of idle time lets a fourth attempt appear if there were one; the count
        // must then still be 3.
        ScreenProbe.idleFor(1_000)
        assertEquals(3, countBodies().size)
    }
}
