/*
 * Maps each search-result action to the task that carries it out, using the given execution
 * context. The show, show-all and show-more actions call their create function and then return
 * Unit.toUnitTask(). LoadProductFamilies and Clear return whatever their create function returns.
 * OpenProductFamily and GoBack return null, so no task is started here.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action.*
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Helper class to handle tasks.
 */
internal object ActionTaskHandler : (ExecutionContext, AdviserFamilySearchResultComponent.Action) -> Task<*>? {
    /**
     * The when is used as an expression and has no else branch, so it must be exhaustive: a new
     * Action subtype will not compile until it gets a branch here.
     */
    override fun invoke(context: ExecutionContext, action: AdviserFamilySearchResultComponent.Action): Task<*>? = when (action) {
        ShowAdviserFamilySearchResultComponent -> {
            createComponentShowAdviserFamilySearchResultComponent(context)
            Unit.toUnitTask()
        }
        is LoadProductFamilies -> createComponentLoadProductFamilies(context)
        is OpenProductFamily, GoBack -> {
            null
        }
        Clear -> {
            createComponentClear(context)
        }
        ShowAllResults -> {
            createComponentShowAllResults(context)
            Unit.toUnitTask()
        }
        is ShowMoreResultsLayout -> {
            createComponentShowMoreResultsLayout(context)
            Unit.toUnitTask()
        }
    }

}
