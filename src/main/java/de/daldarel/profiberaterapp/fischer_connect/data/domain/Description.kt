/*
 * Wraps a String in an inline value class that Parcelize makes parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Description(val value: String) : Parcelable
