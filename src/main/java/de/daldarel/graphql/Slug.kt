/*
 * Holds a single String as a distinct inline type that can be passed between Android components as
 * a Parcelable.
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
value class Slug(val value: String): Parcelable
