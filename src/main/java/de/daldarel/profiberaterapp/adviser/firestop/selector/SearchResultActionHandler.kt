/*
 * Maps search result actions onto the firestop adviser. Only GoBack is forwarded, as the adviser's
 * own GoBack action; every other action returns null, so nothing reaches the parent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext

object SearchResultActionHandler : (PeekingContext<FirestopAdviserComponent.Action>, FirestopSearchResultComponent.Action) -> Task<Unit>? {

    override fun invoke(context: PeekingContext<FirestopAdviserComponent.Action>, action: FirestopSearchResultComponent.Action): Task<Unit>? = when (action) {
        is FirestopSearchResultComponent.Action.GoBack -> {
            context.dispatch(FirestopAdviserComponent.Action.GoBack)
        }
        is FirestopSearchResultComponent.Action.OpenProductBundleCell -> {
            // A null result means no task is run and no parent action is dispatched for this case.
            null
        }
        is FirestopSearchResultComponent.Action.Clear -> {
            null
        }
        is FirestopSearchResultComponent.Action.ShowFirestopSearchResultComponent -> {
            null
        }
    }
}
