/*
 * Wraps a Boolean flag in an inline type that Parcelize can serialize.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VariantsWithoutFamily(val value: Boolean) : Parcelable
