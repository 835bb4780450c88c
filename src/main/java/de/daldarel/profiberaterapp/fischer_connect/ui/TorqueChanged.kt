/*
 * Forwards each torque value to the injected callback as a TorqueValueChanged UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

/**
 * Sends torque from washer when changed.
 */
class TorqueChanged(private val onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit) : (Torque) -> Unit {
    /**
     * Accepts only non-null Torque; callers drop nulls first, as the washer content does via
     * it?.let.
     */
    override fun invoke(torque: Torque) = sendTorqueChanged(torque)

    private fun sendTorqueChanged(torque: Torque) =
        SensorDiscCreationProcessViewModel.Event.Ui.TorqueValueChanged(torque).let(onEvent)
}
