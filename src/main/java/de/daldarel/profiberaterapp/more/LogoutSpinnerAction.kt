/*
 * Runs the logout sequence when a spinner entry is chosen. It first hands a LOGOUT list item to
 * the hosting MainActivity. It then launches a coroutine in the given scope that dispatches
 * Action.Logout through the render context after a delay. Finally it detaches the spinner's touch
 * listener.
 */
package de.daldarel.profiberaterapp.more

import android.widget.Spinner

import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.Action
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.RenderArgs
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.delayedDispatch
import de.pelnora.common.util.flux.RenderContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LogoutSpinnerAction(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
    private val scope: CoroutineScope,
    private val spinner: Spinner
) : () -> Unit {

        override fun invoke() {
            // as? gives null when the render context is not a MainActivity, so the list action is
            // skipped. The delayed dispatch and listener removal still run.
            val activity: MainActivity? = renderContext.ctx as? MainActivity
            activity?.onListAction(ListItem(action = ListAction.LOGOUT))

            // Dispatch the logout action after a short delay
            scope.launch {
                delayedDispatch(500) {
                    renderContext.dispatch(Action.Logout)
                }
            }

            // This runs right after launch, so it does not wait for the delayed dispatch.
            spinner.setOnTouchListener(null)
        }

}
