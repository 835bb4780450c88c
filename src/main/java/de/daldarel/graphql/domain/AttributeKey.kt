/*
 * Wraps a key String in an inline type that Parcelize can write to a Parcel.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AttributeKey(val value: String) : Parcelable
