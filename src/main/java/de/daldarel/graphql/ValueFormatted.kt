/*
 * Gives a formatted String its own inline type so it cannot be swapped with other strings, and
 * makes it parcelable.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ValueFormatted(val value: String) : Parcelable
