/*
 * Builds the go-back step as a Bolts task chain. If the search result component is already
 * dismissed, it returns a task that has already completed. Otherwise it first runs
 * createComponentDismissAdviserFamilySearchResultComponent, and then passes that result to
 * GoBackDismissedHandler.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.jvm.internal.Ref

class GoBackHandler(
        private val goBack: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>,
        private val adviserViewPager: Ref.ObjectRef<(Int) -> Unit>
) : (Boolean) -> Task<Unit?> {

    override fun invoke(adviserSearchResultComponentDismissed: Boolean): Task<Unit?> {

        // The early return still hands back a finished task, so callers can always chain on the
        // result.
        if (adviserSearchResultComponentDismissed) {
            return Task.forResult(Unit)
        }

        val newOp = createComponentDismissAdviserFamilySearchResultComponent(goBack)

        // The continuation runs on Task.UI_THREAD_EXECUTOR because the pager callback it reaches
        // may touch views.
        return newOp
                .onSuccessResult(Task.UI_THREAD_EXECUTOR, GoBackDismissedHandler(goBack, adviserViewPager))
    }

}
