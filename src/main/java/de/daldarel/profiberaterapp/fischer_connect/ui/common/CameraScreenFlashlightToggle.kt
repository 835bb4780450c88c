/*
 * Flips a shared Compose boolean on each call, so one call turns true into false and the next
 * turns it back to true.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class CameraScreenFlashlightToggle(
    private val flashlightEnabled: MutableState<Boolean>
) :
    (() -> Unit) {
    override fun invoke() {
        flashlightEnabled.value = !flashlightEnabled.value
    }
}
