/*
 * Holds the upper Double bound as an inline parcelable type, distinct from the lower bound.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AbsoluteMaxValue(val value: Double) : Parcelable
