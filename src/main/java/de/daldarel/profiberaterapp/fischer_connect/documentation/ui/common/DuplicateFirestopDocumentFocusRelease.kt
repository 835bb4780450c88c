/*
 * Frees focus captured by the supplied FocusRequester so that focus is no longer held there.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.ui.focus.FocusRequester

internal object DuplicateFirestopDocumentFocusRelease: (FocusRequester) -> Unit {
    override fun invoke(focusRequester: FocusRequester) {
        focusRequester.freeFocus()
    }
}
