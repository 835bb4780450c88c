/*
 * Wraps a field name whose display form drops the text after the last underscore, so "size_2"
 * gives "size".
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.text.substringBeforeLast

@Parcelize
@JvmInline
value class AssociatedFieldName(val value: String) : Parcelable {
    /**
     * With no underscore, the whole value is returned.
     */
    fun displayName(): String {
        return value.substringBeforeLast("_")
    }
}
