/*
 * Each call inverts the shared boolean, and any composable reading that state then recomposes.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.MutableState

private class DefaultCameraScreenRecomposeToggleAlt(private val forceRecomposition: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        forceRecomposition.value = !forceRecomposition.value
    }
}
