/*
 * Implements Filter for one text field by pairing fieldName with the text of a StringFilter.Value.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import kotlin.collections.listOf
import kotlinx.parcelize.Parcelize

@Parcelize
data class StringFilter(
    val fieldName: String,
    override val value: Filter.Value?
) : Filter, Parcelable {

    /**
     * Only a non-blank StringFilter.Value counts; null or another Value type gives false.
     */
    override fun hasValue(): Boolean = (value as? Value)?.string?.isNotBlank() == true

    override fun parameters(value: Filter.Value): List<Pair<String, String>>? {
        // Blank text still gives a pair here, while other Value types give null.
        return (value as? Value)?.let {
            listOf(Pair(fieldName, it.string))
        }
    }

    @Parcelize
    data class Value(val string: String) : Filter.Value, Parcelable

}
