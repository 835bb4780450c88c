/*
 * Combines an area id and a payload into one UpdateArea UI event sent through the supplied
 * callback; the id comes as a separate argument, as the same payload type also serves CreateArea.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

private class UpdateAreaListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : (AreaId, CmcdAreaPayload) -> Unit {
    override fun invoke(areaId: AreaId, payload: CmcdAreaPayload) {
        onEvent(
            CdSiteViewModel.Event.Ui.UpdateArea(areaId, payload)
        )
    }
}
