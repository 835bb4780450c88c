/*
 * Flips a shared Boolean state, so composables reading it recompose expanded or collapsed.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.MutableState

private class ParameterBarToggleAction(
    private val extendedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        extendedState.value = !extendedState.value
    }
}
