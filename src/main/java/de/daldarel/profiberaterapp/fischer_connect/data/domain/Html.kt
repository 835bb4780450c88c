/*
 * Wraps a String in an inline parcelable type, without checking its content.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Html(val value: String) : Parcelable
