/*
 * Wraps a String without checking its format, made parcelable by Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class EmailAddress(val value: String) : Parcelable
