/*
 * Wraps a Boolean in an inline value class that Parcelize makes parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Default(val value: Boolean) : Parcelable
