package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui

internal class OpenMediaGalleryAction(
    private val sensorDisc: CmSensorDisc,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    /**
     * The disc is fixed at construction, so the gallery always opens for that disc.
     */
    override fun invoke() {
        onEvent(Ui.OpenMediaGallery(sensorDisc.sensorDiscId))
    }
}
