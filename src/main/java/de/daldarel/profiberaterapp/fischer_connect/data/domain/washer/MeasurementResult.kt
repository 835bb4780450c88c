/*
 * Holds one measurement as an immutable record: who created and last changed it and when, optional
 * notes, its number, a percent and a temperature value, and its linked picture numbers.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class MeasurementResult(
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val notes: Notes?,
    val number: MeasurementNumber,
    val percent: UnitValue.Percent,
    val pictureIds: List<PictureNumber>,
    val temperature: UnitValue.Temperature,
) : Parcelable
