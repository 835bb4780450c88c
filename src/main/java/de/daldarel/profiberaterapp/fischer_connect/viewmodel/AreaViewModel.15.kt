package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Markers are concatenated in a fixed order: gateways first, then discs, then protocols.
 */
internal fun AreaViewModel.Event.Data.CompleteDataLoaded.asMarkers(): List<AreaPlanMarker> =
    sensorGatewaySummary?.items.asMarkers() +
            sensorDiscSummary?.items.asMarkers() +
            protocolSummary?.items.asMarkers()

/**
 * Rebuilds the map with gateway and disc markers only; unlike CompleteDataLoaded.asMarkers,
 * protocol markers are not included here.
 */
internal fun AreaViewModel.State.Data.updateAreaMapState(): AreaViewModel.State.Data {
    return with(areaMapState) {
        copy(
            areaMapState = asShow(
                this,
                sensorGatewayState.sensorGatewaySummary?.items.asMarkers() +
                        sensorDiscState.sensorDiscSummary?.items.asMarkers()
            )
        )
    }
}

/**
 * Returns null unless articleNumber, productName and articleUrl are all present. With duplicate
 * ids, associate keeps the last value.
 */
internal fun List<DocumentProperty>.toProduct(): CdAssembledProduct? {
    val map = this.associate { it.id to it.value }
    val articleNumber = map["articleNumber"]
    val articleName = map["productName"]
    val articleUrl = map["articleUrl"]
    return if (articleNumber != null && articleName != null && articleUrl != null) {
        // The casts throw ClassCastException if any of the three values is not a String.
        CdAssembledProduct(
            articleName = Name(articleName as String),
            articleNumber = ArticleNumber(articleNumber as String),
            availableInServiceArea = true,
            productImage = PictureUrl(articleUrl as String),
        )
    } else null
}
