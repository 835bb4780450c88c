/*
 * Wraps an Int count in its own inline type that Parcelize can write to and read from a Parcel.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@JvmInline
@Parcelize
@TypeParceler<Double, DoubleParceler>
@TypeParceler<Float, FloatParceler>
value class TotalFamilyHits(val value: Int): Parcelable
