/*
 * Wraps a Long time value in a parcelable inline class; the unit is not fixed here.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Timestamp(val value: Long) : Parcelable
