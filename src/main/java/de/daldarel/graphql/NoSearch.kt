/*
 * Wraps one Boolean as its own Parcelable type, unboxed wherever possible.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class NoSearch(val value: Boolean) : Parcelable
