/*
 * Parcelable inline wrapper of an Int index, constructible only inside this module.
 */
package de.daldarel.profiberaterapp.adviser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VariantIndex internal constructor(val value: Int): Parcelable
