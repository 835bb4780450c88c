/*
 * Wraps an error title string as a parcelable inline value, typed apart from messages.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class RequestErrorTitle(val value: String) : Parcelable
