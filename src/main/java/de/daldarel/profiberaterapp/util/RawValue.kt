/*
 * Wraps a String in an inline value class so it can be passed as a Parcelable.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize @JvmInline value class RawValue(val value: String) : Parcelable
