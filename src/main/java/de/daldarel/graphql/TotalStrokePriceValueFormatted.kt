/*
 * Wraps an already formatted String in a dedicated inline type that Android can store in and
 * restore from a Parcel.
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
value class TotalStrokePriceValueFormatted(val value: String): Parcelable
