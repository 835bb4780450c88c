/*
 * Wraps a raw value string so it can be parcelled between Android components.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Value(val value: String) : Parcelable
