/*
 * Wraps an error message string as a parcelable inline value class.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class RequestErrorMessage(val value: String) : Parcelable
