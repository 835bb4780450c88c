/*
 * Wraps a Boolean flag in an inline, parcelable type distinct from other flags.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class HasPicture(val value: Boolean) : Parcelable
