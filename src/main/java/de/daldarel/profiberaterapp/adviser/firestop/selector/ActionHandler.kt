/*
 * Maps each search-result action to the background work the execution context should run. Opening
 * a product bundle cell, showing the search-result component and clearing each call the matching
 * context method and convert its task with toUnitTask, so every handled action yields a
 * Task<Unit>.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.Unit

object ActionHandler : ((ExecutionContext, FirestopSearchResultComponent.Action) -> Task<Unit>?) {
    override fun invoke(context: ExecutionContext, action: FirestopSearchResultComponent.Action): Task<Unit>? {
        return with (context) {
            when (action) {
                is FirestopSearchResultComponent.Action.OpenProductBundleCell ->
                    openUseCasesMultiProductVariantFragment(
                        action.ids,
                        action.useCases,
                        action.variantIndex
                    ).toUnitTask()

                FirestopSearchResultComponent.Action.ShowFirestopSearchResultComponent ->
                    showFirestopAdviserSearchResultComponent().toUnitTask()

                FirestopSearchResultComponent.Action.Clear -> clear().toUnitTask()

                // GoBack gets no task from this handler, so nothing is started for it here.
                FirestopSearchResultComponent.Action.GoBack -> null
            }
        }
    }
}
