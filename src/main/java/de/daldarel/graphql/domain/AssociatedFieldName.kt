package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

/**
 * displayName keeps the text before the last underscore, so "a_b_c" gives "a_b". A name with no
 * underscore is returned whole.
 */
@Parcelize
@JvmInline
value class AssociatedFieldName(val value: String) : Parcelable {
    // Field name without its trailing "_..." suffix
    fun displayName() = value.substringBeforeLast("_")
}
