/*
 * Wraps a plain String in a distinct inline type that Parcelize can write to a Parcel.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Value(val value: String) : Parcelable
