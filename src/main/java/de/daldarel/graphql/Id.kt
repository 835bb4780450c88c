/*
 * Wraps an id string in its own parcelable inline value class.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class Id(public val `value`: String) : Parcelable
