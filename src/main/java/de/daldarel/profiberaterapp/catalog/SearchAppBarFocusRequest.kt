/*
 * Waits 100 milliseconds, then requests focus through the given requester; it must run inside a
 * coroutine.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun SearchAppBarFocusRequest(focusRequester: FocusRequester) {
    delay(100)
    focusRequester.requestFocus()
}
