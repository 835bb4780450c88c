/*
 * Inverts a shared Boolean MutableState on every call, so two calls restore the starting value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

internal class SelectFirestopProductToggleClick(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value =
            !state.value
    }
}
