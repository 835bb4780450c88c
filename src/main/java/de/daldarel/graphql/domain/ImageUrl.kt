/*
 * Inline wrapper around a String, unboxed at runtime except when used as Parcelable.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ImageUrl(val value: String) : Parcelable
