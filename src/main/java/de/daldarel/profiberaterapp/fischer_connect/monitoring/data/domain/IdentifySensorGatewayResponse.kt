/*
 * Carries the result of identifying a sensor gateway as a deprecated Parcelable: the provisioned
 * state, the heartbeat interval options and the gateway with its parents, if there is one.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Provisioned
import kotlinx.parcelize.Parcelize

/**
 * A null sensorGateway means no gateway came with the response.
 */
@Parcelize
@Deprecated("")
class IdentifySensorGatewayResponse(
    val provisioned: Provisioned,
    val heartbeatIntervals: List<HeartbeatInterval>,
    val sensorGateway: SensorGatewayWithParents?,
) : Parcelable
