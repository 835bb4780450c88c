/*
 * Releases whatever focus the given FocusRequester holds by calling freeFocus, as a stateless
 * reusable callback object.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.ui.focus.FocusRequester

internal object FocusRequesterReleaseHandler :
    (FocusRequester) -> Unit {
    override fun invoke(focusRequester: FocusRequester) {
        focusRequester.freeFocus()
    }
}
