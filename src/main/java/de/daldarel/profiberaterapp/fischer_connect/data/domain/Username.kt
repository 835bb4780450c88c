/*
 * Wraps a username string as a Parcelable inline value class.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Username(val value: String) : Parcelable
