/*
 * Wraps an event callback as a no-argument function that sends the close-spotlight UI event each
 * time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class CloseSpotlightAction(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onEvent(SensorDiscViewModel.Event.Ui.CloseSpotlight)
    }
}
