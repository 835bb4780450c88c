/*
 * Wraps a String in a zero-overhead inline type that Android can write into and restore from a
 * Parcel.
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
value class SelectedMaxValue(val value: String): Parcelable
