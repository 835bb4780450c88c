/*
 * User actions for placing a marker: start placement, cancel it, or confirm it with the chosen
 * plan location.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

sealed interface CanSetMarkerEvent {
    object SetMarkerClicked : CanSetMarkerEvent
    object CancelSetMarkerClicked : CanSetMarkerEvent
    data class OkSetMarkerClicked(val poi: CmcdPlanLocation) : CanSetMarkerEvent
}
