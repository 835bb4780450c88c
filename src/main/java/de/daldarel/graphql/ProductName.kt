/*
 * Wraps a String in its own parcelable type, usually unboxed to the plain String at runtime.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ProductName (val value: String) : Parcelable
