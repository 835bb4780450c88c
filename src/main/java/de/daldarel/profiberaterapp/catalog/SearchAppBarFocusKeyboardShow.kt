/*
 * Focus-change callback that asks the soft keyboard to appear when the field gains focus; losing
 * focus, or a null controller, does nothing.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController

private class SearchAppBarFocusKeyboardShow(
    private val keyboardController: SoftwareKeyboardController?
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) keyboardController?.show()
    }
}
