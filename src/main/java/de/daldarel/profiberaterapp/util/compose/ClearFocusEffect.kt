package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal fun clearFocusEffect(
    imeIsVisible: Boolean,
    focusManager: FocusManager,
    keyboardAppearedSinceLastFocused: MutableState<Boolean>
) {
    // While the keyboard shows, its appearance is only recorded and focus stays.
    if (imeIsVisible) {
        keyboardAppearedSinceLastFocused.value = true
        return
    }

    // Only clear focus if the keyboard was visible since the element was last focused.
    if (keyboardAppearedSinceLastFocused.value) {
        // Without the flag, a field focused before the keyboard opens would lose focus
        // immediately.
        focusManager.clearFocus(force=false)
    }
}
