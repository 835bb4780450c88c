/*
 * Parcelable input for creating an identified product: a required serial number, with notes, poi
 * and title optional.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateIdentifiedProductPayload(
    val serialNumber: SerialNumber,
    val notes: Notes?,
    val poi: Poi?,
    val title: Title?,
): Parcelable
