/*
 * A reusable function object that makes the FocusRequester it is given release focus through
 * freeFocus.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.ui.focus.FocusRequester

internal object FreeFocusRequester : (FocusRequester) -> Unit {
    override fun invoke(focusRequester: FocusRequester) {
        focusRequester.freeFocus()
    }
}
