/*
 * Wraps an Int as a parcelable inline value class for type-safe passing.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Column(val value: Int) : Parcelable
