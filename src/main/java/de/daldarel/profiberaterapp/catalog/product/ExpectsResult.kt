/*
 * Wraps a nullable Boolean as a parcelable inline value class.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ExpectsResult(val value: Boolean?) : Parcelable
