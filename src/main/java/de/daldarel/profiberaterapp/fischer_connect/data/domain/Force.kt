/*
 * Wraps a Double as a distinct, parcelable inline Force type.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class Force(val value: Double) : Parcelable
