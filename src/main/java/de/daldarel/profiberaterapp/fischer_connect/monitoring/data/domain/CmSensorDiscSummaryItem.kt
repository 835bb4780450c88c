/*
 * Carries one sensor disc's summary as a Parcelable value that Android can pass between components
 * in a Bundle or Intent. Identifier, name, picture flag and last modification data are non-null,
 * while status, its label and hint, last measurement percent, plan location and last measurement
 * data may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementPercent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastMeasuredAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastMeasuredBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading from the constructor properties, so every
 * added property must be parcelable too.
 */
@Parcelize
class CmSensorDiscSummaryItem(
    val sensorDiscId: SensorDiscId,
    val name: Name,
    val status: CmSensorDiscStatus?,
    val statusLabel: StatusLabel?,
    val statusHint: StatusHint?,
    val lastMeasurementPercent: LastMeasurementPercent?,
    val hasPicture: HasPicture,
    val planLocation: CmcdPlanLocation?,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt,
    val lastMeasuredBy: LastMeasuredBy?,
    val lastMeasuredAt: LastMeasuredAt?
) : Parcelable
