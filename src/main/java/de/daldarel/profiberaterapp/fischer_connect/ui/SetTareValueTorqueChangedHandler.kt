/*
 * Turns a (Torque?) -> Unit callback into TorqueValueChanged events, passing each value to onEvent
 * unchanged, null included.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

class SetTareValueTorqueChangedHandler(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit
) : (Torque?) -> Unit {

    override fun invoke(torque: Torque?) {
        SensorDiscViewModel.Event.Ui.TorqueValueChanged(torque = torque).let(onEvent)
    }
}
