/*
 * Wraps a String in a parcelable inline type; inside this package the bare name Unit means this
 * class, not kotlin.Unit.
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
value class Unit(val value: String): Parcelable
