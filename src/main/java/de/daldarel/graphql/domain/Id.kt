/*
 * Wraps one String in its own type, parcelable through generated @Parcelize code.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Id(val value: String) : Parcelable
