/*
 * Scrolls a pager to a page index that is fixed when the instance is built.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowLaunchScroll(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // scrollToPage suspends, so it runs in a new coroutine, and invoke returns at once without
        // waiting.
        coroutineScope.launch {
            pagerState.scrollToPage(index)
        }
    }
}
