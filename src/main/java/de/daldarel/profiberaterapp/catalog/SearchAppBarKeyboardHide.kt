/*
 * Keyboard-action callback that hides the soft keyboard and ignores the action scope; a null
 * controller makes it do nothing.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private class SearchAppBarKeyboardHide(
    private val keyboardController: SoftwareKeyboardController?
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
