/*
 * Decides which search result child actions reach the parent adviser. Only GoBack is forwarded, as
 * the parent's own GoBack, and every other listed action yields no task.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

internal object AdviserSearchResultActionHandler
    : (PeekingContext<AdviserComponent.Action>,
        AdviserSearchResultComponent.Action) -> Task<Unit>? {
    override fun invoke(
        childContext: PeekingContext<AdviserComponent.Action>,
        action: AdviserSearchResultComponent.Action
    ): Task<Unit>? {
        return when (action) {
            // Returning null means the parent dispatches nothing for showing the component,
            // opening a cell or clearing.
            AdviserSearchResultComponent.Action.ShowAdviserSearchResultComponent -> null

            is AdviserSearchResultComponent.Action.OpenCategoryCell,
            is AdviserSearchResultComponent.Action.OpenProductBundleCell,
            AdviserSearchResultComponent.Action.Clear -> null

            // Leaving the search result is forwarded to the parent adviser
            AdviserSearchResultComponent.Action.GoBack ->
                childContext.dispatch(AdviserComponent.Action.GoBack)
        }
    }
}
