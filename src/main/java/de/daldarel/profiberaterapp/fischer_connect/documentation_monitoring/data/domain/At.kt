/*
 * Wraps one Long as a Parcelable inline value class, typed apart from plain Longs.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class At(val value: Long) : Parcelable
