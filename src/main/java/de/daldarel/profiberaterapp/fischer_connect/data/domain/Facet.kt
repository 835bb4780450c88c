/*
 * Models facets as a closed set of parcelable variants: a numeric min-max range, a boolean flag,
 * or a list of string values.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each subclass passes its own id up as the base type string.
 */
sealed class Facet(
    val type: String
) : Parcelable {
    @Parcelize
    data class NumberFacet(
        val id: String,
        val min: Double,
        val max: Double,
    ) : Facet(id)

    @Parcelize
    data class BooleanFacet(
        val id: String,
        val isSet: Boolean,
    ) : Facet(id)

    @Parcelize
    data class ParameterFacet(
        val id: String,
        val values: List<String>,
    ) : Facet(id)
}
