/*
 * Wraps an already formatted value string so it can be parcelled.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ValueFormatted(val value: String) : Parcelable
