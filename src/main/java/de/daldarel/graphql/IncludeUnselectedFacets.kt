/*
 * Wraps one Boolean in its own type that can be passed through a Parcel.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class IncludeUnselectedFacets(val value: Boolean) : Parcelable
