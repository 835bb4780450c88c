/*
 * Gives a Boolean its own inline type, made parcelable by Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Editable(val value: Boolean) : Parcelable
