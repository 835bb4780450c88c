/*
 * Tests the firestop adviser in two ways. The first test drives MainActivity from the dashboard's
 * Firestop tile, through the selector and the penetration process, to a use-case page, against
 * canned TestBackend answers. The second test builds a FirestopAdviserComponent.State by hand and
 * checks RequestWithProcessType. Every firestop request carries a type field with the process's
 * request name next to the chosen values. The UI test replaces the Koin binding of
 * RetrofitAdviserService before it builds the activity, so the activity's lookups receive the
 * rebuilt service.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.core.content.ContextCompat
import arrow.core.Either
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserGridComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserGroupComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviserConfiguration
import de.daldarel.profiberaterapp.adviser.services.RetrofitAdviserService
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.pelnora.common.util.ProcessState
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * The firestop adviser as the dashboard's FireStop tile opens it: the selector tile loads
 * the processes from the PROFI API, a process opens its pages, each choice is counted with the
 * process type, and the count opens the advised categories.
 */
@RunWith(RobolectricTestRunner::class)
class FirestopFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Answers the configuration with one penetration parameter and empty joints and facade
     * processes. It also serves a count with adviseCount 4, one category, and one advice that
     * bundles two products. Catalog product lists are matched by prefix because their path
     * continues after FIWE/.
     */
    private fun backend(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
        "/profiapp/v1/advise/firestop/configuration" -> TestBackend.json(
            """{"penetrationProcess": [{"id": "penetrationType", "name": "Penetration", "optional": false, "hint": null, "dataType": "ENUM",
                  "enumValues": [{"id": "pipe", "name": "Pipe", "isSelectable": true}, {"id": "cable", "name": "Cable", "isSelectable": true}]}],
                "jointsProcess": [], "facadeProcess": []}"""
        )
        "/profiapp/v1/advise/firestop/count" -> TestBackend.json("""{"adviseCount": 4, "familyCount": 2, "pdfCount": 1, "facets": []}""")
        "/profiapp/v1/advise/firestop/requestGroupedByCategory" -> TestBackend.json(
            """{"resultCount": 4, "advisedCategories": [{"categoryId": "c1", "thumbnail": null, "name": "Pipe collar", "marketingClaim": null, "adviseCount": 4}]}"""
        )
        "/profiapp/v1/advise/firestop/request" -> TestBackend.json(
            """{"resultCount": 1, "advises": [{"useCases": [{"application": "Wall"}], "products": [
                {"id": "50001", "name": "Collar 50", "thumbnail": null, "marketingClaim": null, "parentCategoryId": "c1"},
                {"id": "50002", "name": "Collar 60", "thumbnail": null, "marketingClaim": null, "parentCategoryId": "c1"}]}]}"""
        )
        else -> if (request.path.orEmpty().startsWith("/catalog/v1/productlist/FIWE/"))
            // Returns the same two product ids as the advice's bundle.
            TestBackend.json("""[{"ProductId":"50001","ProductName":"Collar 50"},{"ProductId":"50002","ProductName":"Collar 60"}]""")
        else if (request.path.orEmpty().startsWith("/profiapp/v1/stories")) TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""") else null
    }

    @Test
    fun penetrationProcessCountsTheChoiceWithItsTypeAndOpensItsResults() {
        TestBackend.answer = ::backend
        // The count's answer rebuilds the pages in its continuation, which runs on the main thread, where Retrofit
        // hands its callbacks on Android (not on the JVM, where it keeps OkHttp's thread).
        loadKoinModules(module(override = true) {
            // Rebuilds the service from the app's Retrofit qualified by PROFIBERATER, changing
            // only the callback executor to the main executor of the context that Koin provides.
            single<RetrofitAdviserService> {
                get<Retrofit>(ProfiApplication.PROFIBERATER).newBuilder().callbackExecutor(ContextCompat.getMainExecutor(get()))
                    .build().create(RetrofitAdviserService::class.java)
            }
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        ScreenProbe.tapText(activity, activity.getString(R.string.firestop_title))
        ScreenProbe.tapText(activity, activity.getString(R.string.firestop_selector))
        // The configuration must have been requested before the penetration tile is looked for.
        TestBackend.awaitRequest("GET /profiapp/v1/advise/firestop/configuration?")!!
        val penetration = ScreenProbe.shownText(activity, activity.getString(R.string.firestop_penetration))
        // The tap is inside the waited block, so every evaluation taps again until
        // FirestopFragment is shown.
        waitFor {
            ScreenProbe.tap(penetration)
            ScreenProbe.shown<FirestopFragment>(activity)
        }
        ScreenProbe.tapText(activity, "Pipe")

        val count = TestBackend.awaitRequest("POST /profiapp/v1/advise/firestop/count?")!!
        // The count body puts the chosen value under its parameter id and then adds the process's
        // type.
        assertEquals("""{"penetrationType":"pipe","type":"PenetrationAdviseRequest"}""", count.body.readUtf8())

        // The button text comes from adviseCount 4. Tapping it posts the same body for the grouped
        // categories.
        ScreenProbe.tapText(activity, activity.getString(R.string.adviser_result_count, "4"))
        val results = TestBackend.awaitRequest("POST /profiapp/v1/advise/firestop/requestGroupedByCategory?")!!
        assertEquals("""{"penetrationType":"pipe","type":"PenetrationAdviseRequest"}""", results.body.readUtf8())
        // The category lists its product bundle, and a bundle's product opens the bundle's use cases.
        ScreenProbe.tapText(activity, "Pipe collar")
        // Tapping the category requests its advices, with the category id as a query parameter.
        val advises = waitFor { TestBackend.requests.firstOrNull { it.requestLine.startsWith("POST /profiapp/v1/advise/firestop/request?") } }
        assertEquals("c1", advises.requestUrl!!.queryParameter("categoryId"))
        // Tapping one product asks the catalog for every product of its bundle. The ids are joined
        // by commas in the advice's order.
        ScreenProbe.tapText(activity, "Collar 60")
        val products = waitFor { TestBackend.requests.firstOrNull { it.requestLine.startsWith("GET /catalog/v1/productlist/FIWE/") } }
        assertEquals("50001,50002", products.requestUrl!!.queryParameter("ids"))
        waitFor { ScreenProbe.shown<UseCasesMultiProductVariantFragment>(activity) }
    }

    @Test
    fun aSelectionIsCountedWithItsProcessTypeOnlyWhileItDiffersFromTheLastCounted() {
        val context = RuntimeEnvironment.getApplication()
        val process = FirestopAdviserConfiguration.FirestopProcess.JOINTS_PROCESS
        val jointType = GroupOrStep.Step.Parameter(
            id = "jointType", name = "Joint", optional = false, hint = null,
            enumValues = listOf(GroupOrStep.Step.Parameter.EnumValue("wall", "Wall"))
        )
        // One page with jointType already set to wall; the same list fills all three process page
        // lists.
        val pages = listOf<Either<AdviserGridComponent.State, AdviserGroupComponent.State>>(
            Either.Left(AdviserGridComponent.State.initState(jointType).copy(requestParameter = AdviserComponent.RequestParameter("jointType", "wall")))
        )
        val state = FirestopAdviserComponent.State(
            ProcessState.Idle, null, 0,
            FirestopCategoriesSearchResultComponent.State.initState(context, process.requestName),
            FirestopSearchResultComponent.State.initState(context, process.requestName),
            pages, pages, pages, AdviceRequest(mapOf("type" to process.requestName)), process, null, null, true
        )

        // The request joins the page's jointType with the joints process's request name.
        assertEquals(AdviceRequest(mapOf("jointType" to "wall", "type" to "JointAdviseRequest")), RequestWithProcessType(state))
        // The state stores the request it would count as firestopRequest. With an unchanged
        // selection, RequestWithProcessType then throws instead of returning a request.
        val counted = state.copy(firestopRequest = state.firestopAdviseRequest())
        assertThrows(Exception::class.java) { RequestWithProcessType(counted) }
    }
}
