/*
 * Wraps a category name string in a distinct parcelable inline type.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class CategoryName(public val `value`: String) : Parcelable
