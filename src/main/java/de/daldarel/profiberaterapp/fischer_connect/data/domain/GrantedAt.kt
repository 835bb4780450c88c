/*
 * Wraps a Long in an inline type that Parcelize makes parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class GrantedAt(val value: Long) : Parcelable
