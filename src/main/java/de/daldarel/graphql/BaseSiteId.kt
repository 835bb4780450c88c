/*
 * Wraps a base site string in its own type that Android can put in a Parcel.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class BaseSiteId(public val `value`: String) : Parcelable
