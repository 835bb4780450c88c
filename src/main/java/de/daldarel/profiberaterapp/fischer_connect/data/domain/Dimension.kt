/*
 * Gives a String its own inline type, made parcelable by Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Dimension(val value: String) : Parcelable
