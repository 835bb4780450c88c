/*
 * Parcelable inline wrapper for a name string, a separate type from Attribute.Name.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AttributeName(val value: String): Parcelable
