package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

private class UpdateAreaListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : (AreaId, CmcdAreaPayload) -> Unit {
    override fun invoke(areaId: AreaId, payload: CmcdAreaPayload) {
        // This listener always passes null as the third UpdateArea argument, whatever the area or
        // payload.
        onEvent(
            CdSiteViewModel.Event.Ui.UpdateArea(areaId, payload, null)
        )
    }
}
