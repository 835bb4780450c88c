/*
 * Wraps a Boolean so it can't be mixed up with the other Boolean wrappers.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class NoFacets(val value: Boolean) : Parcelable
