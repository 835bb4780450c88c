/*
 * Holds one washer's identity, name, optional latest measurement percentage and point of interest,
 * a picture flag, and who last modified and measured it and when, as an immutable value that can
 * be passed between Android components.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable

import de.daldarel.nfc.Uid
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastMeasuredAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastMeasuredBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue

import java.util.Date

import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from these constructor properties. Only
 * lastMeasurementPercent, poi and lastMeasuredBy may be null, while lastMeasuredAt is always
 * required.
 */
@Parcelize
data class WasherSummaryItem(
    val uid: Uid,
    val name: Name,
    val lastMeasurementPercent: UnitValue.Percent?,
    val poi: Poi?,
    val hasPicture: HasPicture,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt,
    val lastMeasuredBy: LastMeasuredBy?,
    val lastMeasuredAt: LastMeasuredAt
) : Parcelable
