/*
 * Checks the mortar-fix adviser at two levels. One test taps through the signed-in app from the
 * dashboard tile, past onboarding, to a computed result, against the answers set by answerAdviser;
 * another drives the Koin-provided view model through a private Screen that collects its states.
 * The remaining tests call reduce and requests on hand-built State values with no app or backend,
 * using the parameters list and the values and cartridge builders. Together they pin which values
 * a compute request sends, how a one-value facet pins a number, which cartridge a result keeps and
 * how a pushed onboarding screen passes events on.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.ui.MortarFixFragment
import de.daldarel.profiberaterapp.onboarding.OnboardingFragment
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserCompute
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserFacets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Facet
import de.daldarel.profiberaterapp.fischer_connect.data.domain.KeyValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParameterValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toMap
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel.State
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The mortar-fix adviser: the dashboard's tile against the PROFI API's advise/mortarfix endpoints, its view model as
 * Koin creates it, and the rules its requests and results rest on.
 */
@RunWith(RobolectricTestRunner::class)
class MortarFixViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        /**
         * Three parameters, one each of NUMBER, ENUM and BOOLEAN.
         */
        const val CONFIGURATION = """{"process": [
            {"type": "Parameter", "id": "diameter", "name": "Drill hole diameter", "dataType": "NUMBER", "unit": "mm"},
            {"type": "Parameter", "id": "substrate", "name": "Substrate", "dataType": "ENUM",
             "enumValues": [{"id": "concrete", "name": "Concrete"}, {"id": "brick", "name": "Brick"}]},
            {"type": "Parameter", "id": "wet", "name": "Wet drill hole", "dataType": "BOOLEAN"}]}"""
        /**
         * The filter answer: diameter between 8 and 28, the two substrates, wet set, and ready
         * true.
         */
        const val FACETS = """{"facets": [{"type": "substrate", "values": ["concrete", "brick"]},
            {"type": "diameter", "min": 8, "max": 28}, {"type": "wet", "isSet": true}], "ready": true, "ambiguousParameters": []}"""
        /**
         * Two cartridges. The first, 558765, has amount 2, 360 ml and 60 scale units, and one
         * accessory without an article number; these are the figures the dashboard test expects on
         * screen.
         */
        const val COMPUTE = """{"volumePerDrillHoleML": 12, "volumePerDrillHoleScaleUnits": 2, "cartridges": [
            {"existsInPoc": true, "articleNumber": "558765", "mortarName": "FIS V", "articleName": "FIS V 360 S",
             "pictureUrl": null, "marketingClaim": null, "cartridgeVolumeML": 360, "cartridgeScaleUnits": 60,
             "totalVolumeML": 720, "totalVolumeScaleUnits": 120, "amount": 2, "drillHolesPerCartridge": 30.0,
             "accessories": [
               {"existsInPoc": true, "articleNumber": "508000", "name": "Blow-out pump", "pictureUrl": null, "marketingClaim": null, "type": "blow"},
               {"existsInPoc": false, "articleNumber": null, "name": "Brush", "pictureUrl": null, "marketingClaim": null, "type": "brush"}]},
            {"existsInPoc": true, "articleNumber": "558766", "mortarName": "FIS EM", "articleName": "FIS EM 390 S",
             "pictureUrl": null, "marketingClaim": null, "cartridgeVolumeML": 390, "cartridgeScaleUnits": 65,
             "totalVolumeML": 780, "totalVolumeScaleUnits": 130, "amount": 2, "drillHolesPerCartridge": 32.5, "accessories": []}]}"""
    }

    @After
    fun tearDown() = TestBackend.reset()

    /** The view model the screen gets from Koin, and the states it has shown. */
    private class Screen {
        // Resolved from Koin's global context, as the screen gets it, and cast to the concrete
        // type parameters the test needs.
        @Suppress("UNCHECKED_CAST")
        val viewModel = GlobalContext.get().get<FeedbackSystemViewModel<*, *, *>>(typed(MortarFixViewModel::class))
            as FeedbackSystemViewModel<State, Event, Request>
        // Under Robolectric the main looper runs queued work only when idled, so await idles it
        // between checks for the collector to run.
        private val scope = MainScope()
        // Last state seen by the collector; @Volatile because await reads it in a loop.
        @Volatile var state: State? = null

        init {
            scope.launch { viewModel.stateFlow.collect { state = it } }
        }

        // Polls every 20 ms for up to 20 seconds, idling the main looper so the collector can
        // store new states, and returns the first state for which until holds; on timeout it
        // throws with what and the last state seen.
        fun await(what: String, until: (State) -> Boolean): State {
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                state?.let { if (until(it)) return it }
                Thread.sleep(20)
            }
            throw AssertionError("$what; last state: $state")
        }

        // Must be called at the end of the test, or the collector keeps running.
        fun close() = scope.cancel()
    }

    /**
     * The value of the selected parameter with this id; first throws when no selected value has
     * that id.
     */
    private fun State.value(id: String) = data.selectedValues.values.first { it.id == id }.value()

    /** Answers the adviser's endpoints; the app adds its version (?v=...) to every PROFI API request. */
    private fun answerAdviser() {
        // Routes by the path before '?', so the version query does not matter; any other path gets
        // null.
        TestBackend.answer = {
            when (it.path!!.substringBefore('?')) {
                "/profiapp/v1/advise/mortarfix/configuration" -> TestBackend.json(CONFIGURATION)
                "/profiapp/v1/advise/mortarfix/filter" -> TestBackend.json(FACETS)
                "/profiapp/v1/advise/mortarfix/compute" -> TestBackend.json(COMPUTE)
                "/profiapp/v1/stories" -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                else -> null
            }
        }
    }

    /**
     * From the home dashboard's tile, past the adviser's onboarding: a typed diameter and a chosen substrate
     * are computed, and the result screen shows the first cartridge's amount and content.
     */
    @Test
    fun theDashboardTileComputesTheChosenParametersIntoCartridges() {
        answerAdviser()
        val activity = SignedInApp.launch()
        // The tile is found by its title text.
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.mortarfix_title)))
        // the onboarding's close icon: the one clickable node that shows nothing but its image
        val onboarding = waitFor { activity.shown<OnboardingFragment>() }.requireView()
        // singleOrNull stays null while no node or several nodes match, so the click waits until
        // exactly one does.
        waitFor {
            ScreenProbe.composeNodes(onboarding).singleOrNull {
                it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && it.children.isEmpty()
            }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // isResumed keeps the test from typing before the fragment is resumed.
        val fragment = waitFor { activity.shown<MortarFixFragment>()?.takeIf { it.isResumed } }
        // The configuration request must carry an Accept-Language header.
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/advise/mortarfix/configuration?")?.getHeader("Accept-Language"))

        // 12 goes into the fragment's text field; it is the diameter the compute body later shows.
        ScreenProbe.type(fragment.requireView(), "12")
        ScreenProbe.tap(activity, "Concrete")
        // Calculate computes once the filter's answer has made the choice ready (before, a tap lists what is missing)
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.state(fragment.feedbackViewModel<State, Event>())?.let { (it as State).data.ready } == true })
        ScreenProbe.idleFor(200)
        ScreenProbe.tap(activity, activity.getString(R.string.mortarfix_calculate))
        // the amount of the first cartridge, 2, as the cartridge amount's value
        val amount = activity.getString(R.string.mortarfix_item, 2)
        assertTrue(ScreenProbe.idleUntil { amount in ScreenProbe.composeTexts(fragment.requireView()) })
        // the cartridge-content row shows the chosen cartridge's own content, not the volume per drill hole (12 ml, 2 scale parts)
        val label = activity.getString(R.string.mortarfix_cartridge_content)
        assertTrue(ScreenProbe.idleUntil { label in ScreenProbe.composeTexts(fragment.requireView()) })
        val texts = ScreenProbe.composeTexts(fragment.requireView())
        // The two texts right after the label, in composed order, must be 360 ml and 60 scale
        // parts.
        val row = texts.indexOf(label)
        assertEquals(
            listOf(activity.getString(R.string.mortarfix_ml, "360"), activity.getString(R.string.mortarfix_scale_parts, "60")),
            texts.subList(row + 1, row + 3),
        )

        // The posted body holds the typed 12, the tapped substrate, and wet true, although the
        // test never set wet.
        val body = JSONObject(TestBackend.awaitRequest("POST /profiapp/v1/advise/mortarfix/compute?")!!.body.readUtf8())
        assertEquals(12, body.getInt("diameter"))
        assertEquals("concrete", body.getString("substrate"))
        assertEquals(true, body.getBoolean("wet"))
        // After the tap, the state is a Result with the first cartridge selected.
        val result = ScreenProbe.state(fragment.feedbackViewModel<State, Event>()) as State.Result
        assertEquals(ArticleNumber("558765"), result.selectedCartridge.articleNumber)
        // accessories without an article number are dropped
        assertEquals(listOf("Blow-out pump"), result.selectedCartridge.accessories.map { it.name })
    }

    @Test
    fun aFailedConfigurationShowsTheErrorAndRefreshLoadsItAgain() {
        // Created before answerAdviser, so the first configuration load meets no answer from this
        // test and ends in ShowRequestError.
        val screen = Screen()
        screen.await("request error") { it is State.ShowRequestError }
        answerAdviser()
        // A refresh after the answers are in place loads the configuration again.
        screen.viewModel.eventHappened(CanRequestRefresh.RequestRefresh)
        screen.await("loaded again") { it is State.Show }
        screen.close()
    }

    /**
     * Four parameters; note, a STRING, has no counterpart in CONFIGURATION.
     */
    private val parameters = listOf(
        Step.ConfigParameter(id = "diameter", name = "Drill hole diameter", dataType = Step.ConfigParameter.DataType.NUMBER),
        Step.ConfigParameter(id = "substrate", name = "Substrate", dataType = Step.ConfigParameter.DataType.ENUM),
        Step.ConfigParameter(id = "wet", name = "Wet drill hole", dataType = Step.ConfigParameter.DataType.BOOLEAN),
        Step.ConfigParameter(id = "note", name = "Note", dataType = Step.ConfigParameter.DataType.STRING),
    )

    /**
     * One value per parameter; a null diameter, substrate or note leaves that value unset, while
     * wet is always a Boolean.
     */
    private fun values(diameter: Int?, substrate: String?, wet: Boolean, note: String? = null): Map<Step, UpdateValue> = mapOf(
        parameters[0] to UpdateValue.ParameterValue.NumberParameterValue("diameter", "Drill hole diameter", diameter, "mm"),
        parameters[1] to UpdateValue.ParameterValue.EnumParameterValue("substrate", "Substrate", value = substrate),
        parameters[2] to UpdateValue.ParameterValue.BooleanParameterValue("wet", "Wet drill hole", wet),
        parameters[3] to UpdateValue.ParameterValue.StringParameterValue("note", "Note", note),
    )

    /**
     * A cartridge that differs from others built here only by its article number.
     */
    private fun cartridge(articleNumber: String) = MortarFixComputeCartridge(
        true, ArticleNumber(articleNumber), "FIS", "FIS $articleNumber", null, null, 360, 60, 720, 120, 2, 30.0, emptyList(),
    )

    @Test
    fun computeRequestSendsOnlyTheSetValuesAndEveryBoolean() {
        // Only substrate and wet are set: diameter and note are null.
        val show = State.Show(State.Data(selectedValues = values(diameter = null, substrate = "brick", wet = false)))
        val compute = show.reduce(Event.Ui.Compute) as State.Compute

        // Compute yields exactly one Compute request.
        val request = compute.requests().single() as Request.Compute
        // Unset diameter and note are left out, but wet goes in even as false, with the values in
        // the parameters' order.
        assertEquals(
            listOf(KeyValue("substrate", ParameterValue.EnumValue("brick")), KeyValue("wet", ParameterValue.BooleanValue(false))),
            request.compute,
        )
        assertEquals(mapOf("substrate" to "brick", "wet" to false), request.compute.toMap())
        // The request carries the Show state it came from.
        assertEquals(show, request.previousState)
    }

    @Test
    fun filterPinsANumberWhoseFacetAllowsOneValue() {
        val before = values(diameter = 20, substrate = null, wet = true)
        // A filter over diameter 20, whose previous state shows the same values.
        val filter = State.Filter(State.Data(selectedValues = before), false, State.Show(State.Data(selectedValues = before)))
        // The facet allows only 10 (min and max are both 10), so the filtered state shows diameter
        // 10 instead of the selected 20.
        val filtered = filter.reduce(
            Event.Data.Filtered(
                AdviserFacets(listOf(Facet.NumberFacet("diameter", 10.0, 10.0)), false, emptyList()),
                false,
                filter.previousState,
            )
        )
        assertTrue(filtered is State.Show)
        assertEquals(10, filtered.value("diameter"))
        // The values from before the pinning are kept as previousSelectedValues.
        assertEquals(before, filtered.data.previousSelectedValues)
    }

    @Test
    fun recomputingFromAResultKeepsTheChosenCartridge() {
        val compute = AdviserCompute(12, 2, listOf(cartridge("1"), cartridge("2")))
        val result = State.Result(State.Data(selectedValues = values(12, "concrete", true)), compute, cartridge("2"))

        // Changing a parameter on a Result recomputes at once, with diameter 14.
        val computing = result.reduce(Event.Ui.ChangeParameterValue(UpdateValue.ParameterValue.NumberParameterValue("diameter", "Drill hole diameter", 14, "mm")))
        assertTrue(computing is State.Compute)
        assertEquals(14, computing.value("diameter"))
        // The new result still contains cartridge 2, so the choice stays.
        val again = computing.reduce(Event.Data.Computed(compute, result)) as State.Result
        assertEquals(ArticleNumber("2"), again.selectedCartridge.articleNumber)
        // a new result without the chosen cartridge takes its first one
        val gone = computing.reduce(Event.Data.Computed(AdviserCompute(12, 2, listOf(cartridge("1"))), result)) as State.Result
        assertEquals(ArticleNumber("1"), gone.selectedCartridge.articleNumber)
        // a first computation takes the first cartridge
        val first = State.Show(result.data).reduce(Event.Data.Computed(compute, State.Show(result.data))) as State.Result
        assertEquals(ArticleNumber("1"), first.selectedCartridge.articleNumber)
    }

    @Test
    fun onboardingIsPushedAndTheNextEventActsOnTheScreenBelow() {
        val show = State.Show(State.Data(selectedValues = values(12, "concrete", true)))
        // The onboarding state carries a Push of FcScreen.Onboarding as its navigation action.
        val onboarding = show.reduce(Event.Ui.ShowOnboarding)

        val push = onboarding.navigationAction as NavigationAction.Push
        assertTrue(push.screen is FcScreen.Onboarding)
        // Compute on the onboarding state acts as it would on show: it yields a Compute whose
        // previous state is show itself.
        assertEquals(show, (onboarding.reduce(Event.Ui.Compute) as State.Compute).previousState)
    }
}
