/*
 * Holds its value as a String, not a number, in a parcelable inline wrapper.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SavingsInPercent (val value: String) : Parcelable
