/*
 * Wraps a String in a distinct inline type, so plain Strings and other wrappers aren't accepted
 * where it's expected.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class IdString(val value: String) : Parcelable
