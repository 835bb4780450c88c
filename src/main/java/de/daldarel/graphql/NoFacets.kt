/*
 * Wraps one Boolean, stored unboxed unless it is used as a Parcelable.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class NoFacets(val value: Boolean) : Parcelable
