/*
 * Groups the kinds of value a scan can resolve to under one parcelable sealed interface: a catalog
 * product variant, a site, a firestop scan response, or a gateway id with its identify response.
 * They can then be passed as a single type. The companion's parse narrows any nullable Parcelable
 * back to one of these cases.
 */
package de.daldarel.profiberaterapp.scanner.services

import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopScanResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import kotlinx.parcelize.Parcelize

sealed interface ParcelableType : Parcelable {
    @Parcelize
    data class Product(val productVariant: ProductVariant) : ParcelableType

    @Parcelize
    data class Site(val site: CmcdSite) : ParcelableType

    @Parcelize
    data class FirestopPoi(val firestopScanResponse: CdFirestopScanResponse) : ParcelableType

    @Parcelize
    data class SensorGatewayIdentification(
        val gatewayId: GatewayId,
        val sensorGatewayIdentification: CmSensorGatewayIdentifyResponse
    ): ParcelableType
    companion object {
        fun parse(parcelable: Parcelable?): ParcelableType? {
            // Each matching subtype is returned unchanged, while null and any other Parcelable
            // reach else and give null. The nested when on the gateway response returns the
            // wrapper for both the provisioned and the unprovisioned case.
            return when (parcelable) {
                is Product -> parcelable
                is Site -> parcelable
                is SensorGatewayIdentification -> when(parcelable.sensorGatewayIdentification) {
                    is CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway -> parcelable
                    is CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway -> parcelable
                }
                is FirestopPoi -> parcelable
                else -> null
            }
        }
    }
}
