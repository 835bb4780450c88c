/*
 * Marker-placement UI events shared by the sensor and sensor-disc position-map view models: start
 * setting a marker, cancel it, or confirm it with the chosen plan location.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

sealed interface HasPositionMap :
    SensorPositionMapMarkerViewModel.Event.Ui,
    SensorDiscPositionMapMarkerViewModel.Event.Ui {
    object SetMarkerClicked : HasPositionMap
    object CancelSetMarkerClicked : HasPositionMap
    data class OkSetMarkerClicked(val poi: CmcdPlanLocation) : HasPositionMap
}
