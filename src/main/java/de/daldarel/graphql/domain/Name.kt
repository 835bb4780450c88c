/*
 * Type-distinct String wrapper, stored unboxed where no Parcelable type is required.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Name(val value: String) : Parcelable
