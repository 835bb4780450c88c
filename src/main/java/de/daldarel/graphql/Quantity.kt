/*
 * Wraps an Int as a parcelable value class, so Parcelize generates the Parcel writing and reading.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Quantity (val value: Int) : Parcelable
