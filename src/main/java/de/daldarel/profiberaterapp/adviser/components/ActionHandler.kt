/*
 * Maps each AdviserSearchResultComponent.Action to the matching AdviserSearchResultComponent
 * operation and converts that operation's task with toUnitTask, so every branch returns the same
 * Task<Unit>? type. Because the when is an expression body, the compiler requires it to cover
 * every action.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

internal class ActionHandler : (ExecutionContext, AdviserSearchResultComponent.Action) -> Task<Unit>? {
    override fun invoke(createComponent: ExecutionContext, action: AdviserSearchResultComponent.Action): Task<Unit>? = when (action) {
        is AdviserSearchResultComponent.Action.OpenCategoryCell -> AdviserSearchResultComponent.openCategoryCell(createComponent, action.ids).toUnitTask()
        is AdviserSearchResultComponent.Action.OpenProductBundleCell -> AdviserSearchResultComponent.openProductBundleCell(createComponent, action.ids, action.index).toUnitTask()
        AdviserSearchResultComponent.Action.ShowAdviserSearchResultComponent -> AdviserSearchResultComponent.showAdviserSearchResultComponent(createComponent).toUnitTask()
        AdviserSearchResultComponent.Action.Clear -> AdviserSearchResultComponent.clear(createComponent).toUnitTask()
        // GoBack starts no work here, so the handler returns null instead of a task.
        AdviserSearchResultComponent.Action.GoBack -> null
    }
}
