/*
 * Wraps the view model's event sink as a no-argument callback that sends CloseSpotLight each time
 * it runs.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel

internal class CloseSpotLightHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(CdAreaViewModel.Event.Ui.CloseSpotLight)
    }
}
