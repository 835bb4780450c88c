/*
 * Wraps a String in an inline value class that Parcelize makes parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Environment(val value: String) : Parcelable
