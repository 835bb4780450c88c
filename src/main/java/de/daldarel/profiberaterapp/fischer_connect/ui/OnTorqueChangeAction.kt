/*
 * Adapts the event callback to a String handler: each text value is sent unparsed as a
 * TorqueChanged UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui

internal class OnTorqueChangeAction(
    private val onEvent: (Event) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onEvent(Ui.TorqueChanged(value))
    }
}
