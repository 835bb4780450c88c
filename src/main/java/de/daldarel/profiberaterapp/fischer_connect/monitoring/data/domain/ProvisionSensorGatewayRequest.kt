/*
 * Carries the values needed to provision a sensor gateway: a required gateway id and heartbeat
 * interval, plus an optional name, plan location and geo coordinate, each null when absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdGeoCoordinate
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from these constructor properties, so every field type
 * must be one Parcelize can write.
 */
@Deprecated(message = "")
@Parcelize
class ProvisionSensorGatewayRequest (
    val gatewayId: GatewayId,
    val heartbeatInterval: Interval,
    val name: Name?,
    val poi: CmcdPlanLocation?,
    val geoCoordinate: CmcdGeoCoordinate?
) : Parcelable
