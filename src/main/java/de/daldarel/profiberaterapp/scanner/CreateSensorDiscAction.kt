/*
 * Forwards a chosen sensor disc id to the callback as a CreateSensorDisc UI event.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.nfc.SensorDiscId

internal class CreateSensorDiscAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : (SensorDiscId) -> Unit {
    override fun invoke(discId: SensorDiscId) {
        onEvent(MultiScannerViewModel.Event.Ui.CreateSensorDisc(discId))
    }
}
