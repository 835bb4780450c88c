/*
 * Renders one adviser group as a list of parameter and choice rows and turns the selected values
 * into request parameters. The render passes GroupAdapter two callbacks, which dispatch
 * SelectParameter or SelectChoice, and execute hands every action to ActionDispatch. On each State
 * change the adapter receives the rows flattened by listNestedSelectedParameters. The same
 * flattening produces requestParameters, so the list and the request see the same rows.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.recyclerview.widget.LinearLayoutManager
import arrow.core.Either
import de.daldarel.profiberaterapp.adviser.adapter.ChoiceOrGroupOrStepPair
import de.daldarel.profiberaterapp.adviser.adapter.GroupAdapter
import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import de.daldarel.profiberaterapp.adviser.adapter.listNestedSelectedParameters
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.EitherParceler
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * One adviser page for a group: its parameters and choices as rows, each selected value's
 * argument parameters listed below it.
 */
class AdviserGroupComponent {

    companion object {
        /**
         * gridSpanCount is passed through to GroupAdapter unchanged; by default it is null.
         */
        fun <R, E> createComponent(
            capacitor: FluxCapacitor<R, out E, State, Action>,
            gridSpanCount: Int? = null
        ): FluxComponent =
            capacitor.createComponent(
                render = {
                    styledRecyclerView {
                        layoutManager = LinearLayoutManager(ctx)
                        // The first callback serves plain parameter rows, the second serves
                        // choices together with their optional argument parameter.
                        val adapter = GroupAdapter(
                            { parameter, parameterValue -> dispatch(Action.SelectParameter(parameter, parameterValue)) },
                            { choice, parameter, parameterValue -> dispatch(Action.SelectChoice(choice, parameter, parameterValue)) },
                            gridSpanCount
                        )
                        onStateChanged(adapter) { state ->
                            items = state.parameters.listNestedSelectedParameters()
                        }
                        setAdapter(adapter)
                    }
                },
                execute = { action -> ActionDispatch(this, action) }
            )
    }

    /**
     * Both actions carry the chosen value as a nullable string; ActionDispatch turns them into
     * State changes.
     */
    sealed class Action : FluxComponent.Action {
        class SelectParameter(val parameter: GroupOrStep.Step.Parameter, val parameterValue: String?) : Action()
        class SelectChoice(
            val choice: GroupOrStep.Step.Choice,
            val parameter: GroupOrStep.Step.Parameter?,
            val parameterValue: String?
        ) : Action()
    }

    @Parcelize
    @TypeParceler<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>, EitherParceler>()
    /**
     * parameters holds one Either per row: Left pairs a parameter with its value, Right pairs a
     * choice with its optional argument.
     */
    data class State(
        override val title: String,
        val group: GroupOrStep.Group,
        val parameters: List<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>>,
        val isVisibleToUser: Boolean = false
    ) : FluxComponent.TitledState, AdviserComponent.HasRequestParameters {

        /**
         * A group with no parameter or choice rows gets no page.
         */
        val isVisible: Boolean get() = parameters.isNotEmpty()

        /**
         * One parameter per selected row, nested argument parameters included.
         */
        override val requestParameters: List<AdviserComponent.RequestParameter>
            get() = parameters.listNestedSelectedParameters().mapNotNull { either ->
                when (either) {
                    is Either.Left -> either.value.second?.let { AdviserComponent.RequestParameter(either.value.first.id, it) }
                    is Either.Right -> either.value.second?.let { pair ->
                        pair.second?.let { AdviserComponent.RequestParameter(pair.first.id, it) }
                    }
                }
            }

        companion object {
            /**
             * Keeps only the group's direct Parameter and Choice elements, each starting without a
             * value, and drops any other element type. A group holding only other elements
             * therefore gets an empty list and isVisible false. The title falls back to the group
             * name, or to an empty string when the name is null.
             */
            fun initState(group: GroupOrStep.Group, title: String = group.name ?: "") =
                State(title, group, group.elements.mapNotNull { element ->
                    when (element) {
                        is GroupOrStep.Step.Parameter -> Either.Left(GroupOrStepPair(element, null))
                        is GroupOrStep.Step.Choice -> Either.Right(ChoiceOrGroupOrStepPair(element, null))
                        else -> null
                    }
                })
        }
    }
}
