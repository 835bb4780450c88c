/*
 * Groups a list of anchor measurements with a single Units value and an Etag into one Parcelable
 * value for passing between Android components.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag

import kotlinx.parcelize.Parcelize

@Deprecated(message = "")
@Parcelize
class SensorAnchorTelemetry(
    val values: List<SensorAnchorMeasurement>,
    val units: Units,
    val etag: Etag
) : Parcelable
