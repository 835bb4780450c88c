/*
 * Wraps one Boolean flag in a distinct, Parcelable inline value type.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class GetPrice(val value: Boolean) : Parcelable
