/*
 * Builds a single-select retailer-type filter facet from result groups supplied by subclasses
 * through groups(). Only the "partnerType" and "retailerType" groups contribute values, and all
 * others are dropped.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.content.Context
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Facet

abstract class CanCreateRetailerTypeFacet
{
    abstract fun groups(): List<RetailerResultGroup>

    fun createRetailerTypeFacet(context: Context): Facet.SingleSelect {
        val title = context.getString(R.string.more_filter_fragment_retailer_type)
        // partnerType adds at most one value, taken from its first element and labelled with the
        // localized premium-partner text; an empty group adds none. retailerType adds one value
        // per element. The merged values are sorted by display name, so the premium entry sits
        // among the retailer names according to its label.
        val values = groups().mapNotNull { group ->
            when (group.name) {
                "partnerType" -> group.elements.firstOrNull()?.let { e ->
                    listOf(premiumValue(e, context.getString(R.string.premium_partner), "partnerType"))
                }
                "retailerType" -> retailerValues(group.elements, "retailerType")
                else -> null
            }
        }.flatten().sortedBy { it.displayName }.toTypedArray()
        return Facet.SingleSelect(title, unit = null, values = values)
    }

    // Uses the element name as both the visible label and the filter value.
    private fun retailerValues(
        elements: List<RetailerResultGroupElement>,
        fieldName: String
    ): List<Facet.SingleSelect.Value> = elements.map { element ->
        Facet.SingleSelect.Value(
            displayName = element.name,
            fieldName = fieldName,
            value = element.name,
            recordCount = element.recordCount
        )
    }

    // The label comes from the caller, but the filter value is still the element name.
    private fun premiumValue(
        element: RetailerResultGroupElement,
        displayName: String,
        fieldName: String
    ): Facet.SingleSelect.Value = Facet.SingleSelect.Value(
        displayName = displayName,
        fieldName = fieldName,
        value = element.name,
        recordCount = element.recordCount
    )
}
