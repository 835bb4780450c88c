/*
 * Turns a tare click into the TareClicked UI event by calling the wrapped callback with no
 * arguments.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui

internal class TareButtonAction(
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(Ui.TareClicked)
    }
}
