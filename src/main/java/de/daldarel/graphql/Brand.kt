/*
 * Gives brand strings a distinct parcelable type, kept as a plain String at runtime where
 * possible.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
public value class Brand(public val `value`: String) : Parcelable
