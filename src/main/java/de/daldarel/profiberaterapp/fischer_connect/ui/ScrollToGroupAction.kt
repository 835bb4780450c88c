/*
 * A click action that animates a scroll container to a group's recorded layout position.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.ScrollState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToGroupAction(
    private val coroutineScope: CoroutineScope,
    private val scrollState: ScrollState,
    private val group: Group
) : () -> Unit {
    override fun invoke() {
        // animateScrollTo suspends, so it runs in a coroutine launched in the given scope, and
        // invoke returns immediately.
        coroutineScope.launch {
            scrollState.animateScrollTo(group.positionInLayout)
        }
    }
}
