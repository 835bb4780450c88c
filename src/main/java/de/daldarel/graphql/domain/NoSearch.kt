package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * false: use search for the request
 * true: stop trying to search if the current ES index does not hold any products
 */
@Parcelize
@JvmInline
value class NoSearch(val value: Boolean) : Parcelable
