/*
 * Gives an Int its own inline type, separate from other counts, and makes it parcelable for
 * Android through Parcelize.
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
value class TotalHits(val value: Int): Parcelable
