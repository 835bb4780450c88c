/*
 * Wraps a numeric user id as a Parcelable inline value class.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class UserId(val value: Long) : Parcelable
