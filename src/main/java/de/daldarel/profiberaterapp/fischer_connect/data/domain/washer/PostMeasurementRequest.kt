/*
 * Bundles one reading's required Voltage signal and Temperature with optional Notes, and the
 * distinct UnitValue subtypes keep the two readings from being swapped.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostMeasurementRequest(
    val notes: Notes?,
    val signal: UnitValue.Voltage,
    val temperature: UnitValue.Temperature
) : Parcelable
