/*
 * Private callback that copies the reported flash availability into shared Compose state, so
 * composables reading that state recompose when it changes.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
private class CameraScreenFlashUnitCallback(private val hasFlashUnit: MutableState<Boolean>): ((Boolean) -> Unit) {
    override fun invoke(hasFlash: Boolean) {
        hasFlashUnit.value = hasFlash
    }
}
