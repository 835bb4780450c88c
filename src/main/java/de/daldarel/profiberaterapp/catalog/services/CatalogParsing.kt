/*
 * Turns a nullable list of product attributes into display attributes sorted by their order,
 * dropping entries with no name or with key VE. Permission keys become Permission entries, and all
 * others become Default entries whose value comes from the caller's lambda. A null list gives
 * null.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.catalog.model.Product

internal fun <A : ProductAttribute> List<A>?.parseAttributes(
    value: (A) -> String?,
): List<Product.Attribute>? =
    this?.sortedBy { it.order }?.mapNotNull { attribute ->
        val name = attribute.name ?: return@mapNotNull null
        // The "VE" attribute is never listed
        if (attribute.key == "VE") return@mapNotNull null
        if (attribute.key in ProductAttribute.permissionAttributes)
            return@mapNotNull Product.Attribute.Permission(attribute.key, name)
        // The unit loses its brackets only when both are present: "[mm]" becomes "mm", while "[mm"
        // stays unchanged.
        Product.Attribute.Default(
            attribute.key,
            name,
            attribute.technicalName,
            attribute.unit?.removeSurrounding("[", "]"),
            value(attribute),
        )
    }
