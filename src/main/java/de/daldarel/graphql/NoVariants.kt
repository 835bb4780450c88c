/*
 * Wraps one Boolean that Parcelize writes to and reads from a Parcel.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class NoVariants(val value: Boolean) : Parcelable
