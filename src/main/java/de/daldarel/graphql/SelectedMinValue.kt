/*
 * Gives a String its own inline type, distinct from plain strings, that is parcelable through the
 * Parcelize plugin.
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
value class SelectedMinValue(val value: String): Parcelable
