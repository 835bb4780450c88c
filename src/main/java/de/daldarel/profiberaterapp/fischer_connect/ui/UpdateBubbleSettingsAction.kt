/*
 * Adapts a Compose MutableState into a settings callback: each invocation replaces the held
 * ExternalBubbleSettings, so composables reading that state recompose.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.ExternalBubbleSettings

private class UpdateBubbleSettingsAction(
    private val bubbleSettingsState: MutableState<ExternalBubbleSettings>
) : (ExternalBubbleSettings) -> Unit {
    override fun invoke(settings: ExternalBubbleSettings) {
        bubbleSettingsState.value = settings
    }
}
