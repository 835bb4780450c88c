package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Tracks focus changes and resets the keyboard flag whenever the element gains focus.
 */
internal class KeyboardFocusChangeListener(
    private val isFocused: MutableState<Boolean>,
    private val keyboardAppearedSinceLastFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Repeated events with an unchanged state are ignored, so the flag is not reset mid-focus.
        if (isFocused.value != focusState.isFocused) {
            isFocused.value = focusState.isFocused

            // newly focused, the keyboard hasn't appeared yet
            if (isFocused.value) {
                // A keyboard hide from an earlier focus must not clear this one.
                keyboardAppearedSinceLastFocused.value = false
            }
        }
    }
}
