/*
 * Parcelable inline wrapper for a key string, a separate type from Attribute.Key.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AttributeKey(val value: String): Parcelable
