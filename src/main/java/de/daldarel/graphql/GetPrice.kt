/*
 * Wraps a Boolean price flag in its own parcelable inline value class.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class GetPrice(public val `value`: Boolean) : Parcelable
