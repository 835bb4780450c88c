/*
 * Converts typed text into a name-update event for the gateway provisioning configuration.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel

internal class UpdateNameAction(
    private val onEvent: (GatewayCreationProcessViewModel.Event) -> Unit
) : (String) -> String {
    /**
     * Wraps the raw text in Name before sending, then returns an empty string for every input.
     */
    override fun invoke(value: String): String {
        onEvent(GatewayCreationProcessViewModel.Event.Ui.UpdateProvisioningConfiguration.UpdateName(Name(value)))
        return ""
    }
}
