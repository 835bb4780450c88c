package de.daldarel.profiberaterapp.scanner

import de.daldarel.nfc.SensorDiscId

private class CreateSensorDiscAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : (SensorDiscId) -> Unit {
    override fun invoke(discId: SensorDiscId) {
        // The second argument is always null here; only the disc id is supplied.
        onEvent(MultiScannerViewModel.Event.Ui.CreateSensorDisc(discId, null))
    }
}
