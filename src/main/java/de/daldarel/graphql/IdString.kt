/*
 * Wraps an IdString value, held as a plain String, in a parcelable inline class.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class IdString(public val `value`: String) : Parcelable
