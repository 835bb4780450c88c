/*
 * Pairs a facet with its chosen value and lets the facet build parameters; hasValue is false for a
 * null value.
 */
package de.daldarel.profiberaterapp.catalog.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class FacetFilter(val facet: Facet, override val value: Filter.Value?) : Filter {

    override fun parameters(value: Filter.Value): List<Pair<String, String>>? =
        facet.parameters(value)

    override fun hasValue(): Boolean = value?.let(facet::isConsideredValue) ?: false
}
