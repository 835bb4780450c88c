/*
 * Parcelable pairing of a sensor gateway with the IDs and names of its site and area, so the
 * gateway can be shown with its parents without a separate lookup.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

@Parcelize
@Deprecated("")
class SensorGatewayWithParents(
    val siteId: SiteId,
    val siteName: Name,
    val areaId: AreaId,
    val areaName: Name,
    val sensorGateway: SensorGateway,
) : Parcelable
