package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

/**
 * Row and switch both invert the same flag, so either one toggles it.
 */
internal class SelectFirestopProductSwitchChanged(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    // The switch's new value is ignored; the flag is toggled just like a click on the row.
    override fun invoke(checked: Boolean) {
        state.value =
            !state.value
    }
}
