/*
 * Stateless callback that asks a FocusRequester to free captured focus, ignoring the boolean that
 * freeFocus returns.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.ui.focus.FocusRequester

private object FocusRequesterReleaser : (FocusRequester) -> Unit {
    override fun invoke(focusRequester: FocusRequester) {
        focusRequester.freeFocus()
    }
}
