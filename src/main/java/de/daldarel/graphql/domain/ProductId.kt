/*
 * Wraps one String in a Parcelable inline value class, kept distinct from plain Strings by type.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ProductId(val value: String) : Parcelable
