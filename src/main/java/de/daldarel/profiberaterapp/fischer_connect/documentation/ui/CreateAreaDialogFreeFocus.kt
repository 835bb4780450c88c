/*
 * Calls freeFocus() on whichever FocusRequester is passed in; it holds no state, so one shared
 * object serves every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.ui.focus.FocusRequester

@Suppress("SpellCheckingInspection")
private object CreateAreaDialogFreeFocus : (FocusRequester) -> Unit {
    override fun invoke(focusRequester: FocusRequester) {
        focusRequester.freeFocus()
    }
}
