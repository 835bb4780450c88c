/*
 * Parcelable wrapper holding exactly one MeasurementNumber and no other state.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostPictureRequestResult(
    val number: MeasurementNumber,
) : Parcelable
