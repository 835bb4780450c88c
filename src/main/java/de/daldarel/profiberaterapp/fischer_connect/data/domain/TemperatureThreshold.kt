/*
 * Wraps a Float threshold in a parcelable inline class; no unit is attached.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TemperatureThreshold(
    val value: Float
) : Parcelable
