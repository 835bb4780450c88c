/*
 * Models one group of a search result: its name, optional elements and unit, plus a filterId
 * derived from the name. Moshi generates the adapters for it and for its nested Element.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResultGroup(
    val name: String,

    val elements: Array<Element>?,
    val type: String,
    val unit: String?
) {

    companion object {
        private val endsWithUnderscoreChar = Regex("_\\w$")
    }



    /**
     * Drops the last two characters only when the name ends in an underscore followed by one word
     * character. For example, "price_1" (length 7) becomes "price", while other names pass through
     * unchanged.
     */
    private fun String.removeUnderscoreExtensionIfAny() =
        endsWithUnderscoreChar.find(this)?.let { substring(0, length - 2) } ?: this

    // group name without a trailing "_x" suffix
    val filterId: String = name.removeUnderscoreExtensionIfAny()


    @JsonClass(generateAdapter = true)
    class Element(
        val associatedFieldName: String,

        val name: String,
        val recordCount: Int,

        val absoluteMinValue: Float?,
        val absoluteMaxValue: Float?,
        val selectedMinValue: Float?,
        val selectedMaxValue: Float?,

        val selected: Boolean?)

}
