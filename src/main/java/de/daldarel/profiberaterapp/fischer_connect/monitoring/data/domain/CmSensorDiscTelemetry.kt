/*
 * Pairs a list of telemetry readings with one units object, parcelable as a whole.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class CmSensorDiscTelemetry(
    val values: List<CmSensorDiscTelemetryItem>,
    val units: CmSensorDiscUnits
) : Parcelable
