/*
 * Wraps an Int in its own parcelable type, which Kotlin can keep unboxed where it inlines the
 * value.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ProductsRequested(val value: Int) : Parcelable
