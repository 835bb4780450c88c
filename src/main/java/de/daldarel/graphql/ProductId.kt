/*
 * Wraps a String as a separate type so it can't be swapped with other strings.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ProductId (val value: String) : Parcelable
