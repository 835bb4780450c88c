/*
 * Runs each adviser-group action against the execution context's store by building the matching
 * reducer and passing it to transform, then converts the resulting task to a Task<Unit>.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

object ActionDispatch : Function2<ExecutionContext<*, AdviserGroupComponent.State, AdviserGroupComponent.Action>, AdviserGroupComponent.Action, Task<Unit>> {
    /**
     * Because this when is an expression with no else branch, it must cover every Action subtype,
     * so any new subtype needs a branch here.
     */
    override operator fun invoke(executionContext: ExecutionContext<*, AdviserGroupComponent.State, AdviserGroupComponent.Action>, action: AdviserGroupComponent.Action) = when (action) {
        is AdviserGroupComponent.Action.SelectParameter -> executionContext
            .store.transform(SelectParameterReducer(action)).toUnitTask()
        is AdviserGroupComponent.Action.SelectChoice -> executionContext
            .store.transform(SelectChoiceReducer(action)).toUnitTask()
    }
}
