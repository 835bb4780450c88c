/*
 * Wraps a preformatted total stroke price string as a parcelable value class.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TotalStrokePriceValueFormatted(val value: String) : Parcelable
