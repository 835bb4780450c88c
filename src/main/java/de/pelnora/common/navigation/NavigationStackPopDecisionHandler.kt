/*
 * Decides whether a pop can go ahead. With more than one stack item it notifies the top screen's
 * disappearance, then its destruction, and yields true; with one item or fewer it may dismiss the
 * dialog and yields false.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.NavigationStackComponent.Companion.notifyDestroy
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.ExecutionContext

internal class NavigationStackPopDecisionHandler(
    private val notifyDisappear: (NavigationStackComponent.State, Int) -> Task<Unit>,
    private val dismiss: Boolean,
    private val thisPop: ExecutionContext<out HasNavigationStack,
            NavigationStackComponent.State, NavigationStackComponent.Action>,
    private val result: Any?
) : Function1<NavigationStackComponent.State, Task<Boolean>> {

    override fun invoke(st: NavigationStackComponent.State): Task<Boolean> {
        return if (st.stack.size > 1) {
            // Both notifications take the last index, so for a stack of size 3, screen 2 is the
            // one notified; NavigationStackUnitToTrueMapper turns the chain's Unit result into
            // true.
            notifyDisappear(st, st.stack.lastIndex)
                .notifyDestroy(st, st.stack.lastIndex)
                .onSuccessResult(NavigationStackUnitToTrueMapper)
        } else {
            if (dismiss) {
                // if dialog is the last screen dismiss it
                thisPop.args.navigationStack?.dismissDialog(result)
            }

            Task.forResult(false)
        }
    }
}
