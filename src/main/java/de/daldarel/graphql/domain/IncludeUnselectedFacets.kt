/*
 * Wraps a Boolean in an inline type, so a bare true or false isn't accepted where it's expected.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class IncludeUnselectedFacets(val value: Boolean) : Parcelable
