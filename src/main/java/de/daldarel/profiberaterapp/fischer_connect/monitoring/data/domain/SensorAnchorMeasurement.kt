package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.TimeValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue

import kotlinx.parcelize.Parcelize

/**
 * Single telemetry event from the sensor anchor.
 */
@Deprecated("")
@Parcelize
class SensorAnchorMeasurement(
    override val timestamp: Timestamp,
    val temperature: UnitValue.Temperature,
    val force: UnitValue.Force
) : Parcelable, TimeValue
