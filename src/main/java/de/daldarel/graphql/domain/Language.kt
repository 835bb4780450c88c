/*
 * Inline String wrapper; @Parcelize generates its Parcelable writing and reading.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Language(val value: String) : Parcelable
