/*
 * Adapts the event callback into a function of a plan location, wrapping each location in a
 * set-marker-location UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event

internal class SetMarkerLocationAction(
    private val onEvent: (Event) -> Unit
): (CmcdPlanLocation) -> Unit {

    override fun invoke(location: CmcdPlanLocation) =
        onEvent(Event.Ui.SetMarkerLocation(location))

}
