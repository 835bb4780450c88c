/*
 * Wraps a Double as a Parcelable inline value for Android bundles.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AbsoluteMaxValue(val value: Double) : Parcelable
