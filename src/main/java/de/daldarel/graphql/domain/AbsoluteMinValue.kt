/*
 * Holds the lower Double bound as an inline parcelable type, distinct from the upper bound.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AbsoluteMinValue(val value: Double) : Parcelable
