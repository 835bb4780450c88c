/*
 * Wraps an Int count as an inline, parcelable type, kept apart from raw integers at compile time.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VariantCount(val value: Int) : Parcelable
