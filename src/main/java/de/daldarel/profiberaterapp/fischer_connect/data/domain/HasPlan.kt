/*
 * Wraps a Boolean flag in an inline type so Parcelize can parcel it.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class HasPlan(val value: Boolean) : Parcelable
