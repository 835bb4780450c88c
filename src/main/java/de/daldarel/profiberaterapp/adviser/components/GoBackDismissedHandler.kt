/*
 * Handles the outcome of a dismissal check when going back. If the component is already dismissed,
 * the handler completes at once. Otherwise it dismisses the family search result component and
 * then runs ViewPagerLeftCallback with its result on the UI thread.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.Unit
import kotlin.jvm.internal.Ref

internal class GoBackDismissedHandler(
    private val goBackContext: ExecutionContext<*, AdviserComponent.State, AdviserComponent.Action>,
    private val adviserViewPager: Ref.ObjectRef<*>
) : (Boolean) -> Task<Unit> {

    override fun invoke(dismissed: Boolean) =
        when {
            // Task.forResult returns a task that is already complete, so no further step runs.
            dismissed -> Task.forResult(Unit)
            else -> AdviserComponent.dismissAdviserFamilySearchResultComponent(goBackContext).onSuccessResult(
                Task.UI_THREAD_EXECUTOR,
                ViewPagerLeftCallback(
                    goBackContext,
                    adviserViewPager
                )
            )
        }
}
