/*
 * Converts distance-unit strings from JSON into Unit values when Moshi parses.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.more.retailersearch.services.Unit

object UnitJsonAdapter {
    @FromJson
    fun fromJson(unit: String): Unit {
        // Match is exact and case-sensitive, so "km" or any other text yields MILE.
        return if (unit == "KM") Unit.KM else Unit.MILE
    }

    @ToJson
    fun toJson(unit: Unit): String {
        throw NotImplementedError()
    }
}
