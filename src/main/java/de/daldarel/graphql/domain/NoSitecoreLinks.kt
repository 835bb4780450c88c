/*
 * Wraps one Boolean flag in a Parcelable inline value class.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class NoSitecoreLinks(val value: Boolean) : Parcelable
