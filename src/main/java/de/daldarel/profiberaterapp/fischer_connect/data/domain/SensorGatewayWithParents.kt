package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * Represents Parent Area and Parent Site of a Gateway
 */
data class SensorGatewayWithParents(
    val areaId: AreaId,
    val areaName: Name,
    val sensorGateway: SensorGateway,
    val siteId: CmSiteId,
    val siteName: Name,
) : Parcelable
