/*
 * Wraps a CategoryIdy string in a distinct parcelable inline value class.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class CategoryIdy(public val `value`: String) : Parcelable
