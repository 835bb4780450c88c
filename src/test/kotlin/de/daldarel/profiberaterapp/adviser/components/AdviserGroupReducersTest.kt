/*
 * Tests the fixing adviser's reducers on plain state, without a screen. Each reducer is built from
 * an action and then applied to a state, returning a new state, so the tests chain them with let.
 * In the fixtures, a group holds the substrate parameter and a choice around load. Substrate's
 * concrete value carries depth as a nested argument. The tests check requestParameters on the
 * group state, and in the last test the merge done by AdviserComponent.State.productAdviceRequest.
 * Robolectric runs with the plain Application, so ProfiApplication is not started.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.app.Application
import arrow.core.Either
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The fixing adviser's selection rules: a group page records the chosen values of its
 * parameters and choices, nested argument parameters included, and the adviser merges every
 * page's choices into one request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdviserGroupReducersTest {

    /**
     * Builds a required enum parameter whose name equals its id and whose values keep the order
     * given.
     */
    private fun parameter(id: String, vararg values: GroupOrStep.Step.Parameter.EnumValue) =
        GroupOrStep.Step.Parameter(id = id, name = id, optional = false, hint = null, enumValues = values.toList())

    private val depth = parameter("depth", GroupOrStep.Step.Parameter.EnumValue("d60", "60 mm"))
    /**
     * depth does not belong to the group itself; it is reachable only through concrete's arguments
     * list.
     */
    private val substrate = parameter(
        "substrate",
        GroupOrStep.Step.Parameter.EnumValue("concrete", "Concrete", arguments = listOf(
            de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair(depth, null))),
        GroupOrStep.Step.Parameter.EnumValue("brick", "Brick")
    )
    private val load = parameter("load", GroupOrStep.Step.Parameter.EnumValue("l1", "1 kN"))
    private val loadChoice = GroupOrStep.Step.Choice(id = "loadChoice", optional = false, hint = null, image = null, choices = listOf(load))
    /**
     * Substrate comes first in the group, which is why the tests read its row at parameters[0].
     */
    private val group = GroupOrStep.Group("g", "Base", null, null, listOf(substrate, loadChoice))

    @Test
    fun selectingAValueKeepsOnlyItVisibleAndRequestsIt() {
        val state = AdviserGroupComponent.State.initState(group)

        // SelectParameterReducer(action) returns a function of the state; the second call applies
        // it.
        val selected = SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter(substrate, "concrete"))(state)

        // parameters holds Either values, and the plain parameter substrate is a Left. Its pair
        // holds the parameter in first and the chosen value id in second.
        val row = (selected.parameters[0] as Either.Left).value
        assertEquals("concrete", row.second)
        // Enum values keep their order, so concrete stays visible and brick is hidden.
        assertEquals(listOf(true, false), row.first.enumValues.map { it.isVisible })
        assertEquals(listOf(AdviserComponent.RequestParameter("substrate", "concrete")), selected.requestParameters)
    }

    @Test
    fun argumentAndChoiceSelectionsJoinTheRequest() {
        // Selects substrate, then its depth argument, then load through loadChoice. The comparison
        // below uses a set, so it does not depend on the order of the request parameters.
        val state = AdviserGroupComponent.State.initState(group)
            .let { SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter(substrate, "concrete"))(it) }
            .let { SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter(depth, "d60"))(it) }
            .let { SelectChoiceReducer(AdviserGroupComponent.Action.SelectChoice(loadChoice, load, "l1"))(it) }

        assertEquals(
            setOf(
                AdviserComponent.RequestParameter("substrate", "concrete"),
                AdviserComponent.RequestParameter("depth", "d60"),
                AdviserComponent.RequestParameter("load", "l1")
            ),
            state.requestParameters.toSet()
        )
    }

    @Test
    fun deselectingClearsTheValueAndItsArguments() {
        val state = AdviserGroupComponent.State.initState(group)
            .let { SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter(substrate, "concrete"))(it) }
            .let { SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter(depth, "d60"))(it) }
            .let { SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter((it.parameters[0] as Either.Left).value.first, null))(it) }

        assertTrue(state.requestParameters.isEmpty())
    }

    @Test
    fun laterPagesOverrideEarlierOnesInTheRequest() {
        // The first page is a grid state whose request parameter is preset to brick.
        val first = AdviserGridComponent.State.initState(substrate).copy(requestParameter = AdviserComponent.RequestParameter("substrate", "brick"))
        // The second page is the group with concrete selected through the reducer.
        val second = SelectParameterReducer(AdviserGroupComponent.Action.SelectParameter(substrate, "concrete"))(AdviserGroupComponent.State.initState(group))
        val state = AdviserComponent.State(
            page = 0,
            pathToFixingAdvicesGroupedByCategory = null,
            cancelLoadAdviser = null,
            cancelUpdate = null,
            adviserFamilySearchResultComponentState = AdviserFamilySearchResultComponent.State("", request = AdviceRequest()),
            adviserSearchResultComponentState = AdviserSearchResultComponent.State("", AdviceRequest(), categoryId = "", advices = emptyList(), processState = de.pelnora.common.util.ProcessState.Idle),
            parameterStates = listOf(Either.Left(first), Either.Right(second)),
            currentRequest = null,
            resultCount = null,
            areTermsOfUseAccepted = true
        )

        // Both pages set substrate; the later page's concrete replaces the earlier brick, leaving
        // one entry.
        assertEquals(AdviceRequest(mapOf("substrate" to "concrete")), state.productAdviceRequest())
    }
}
