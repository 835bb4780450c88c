/*
 * Maps a possibly null ProductVariant to document properties for its name, id and thumbnail URL.
 */
package de.daldarel.profiberaterapp.catalog.model

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty

fun ProductVariant?.toProperties(): List<DocumentProperty> {
    if (this == null) return emptyList<DocumentProperty>()

    // The articleUrl entry is left out when the thumbnail or its url is null.
    return listOfNotNull(
        DocumentProperty.create("productName", name),
        DocumentProperty.create("articleNumber", id),
        thumbnail?.url?.let { DocumentProperty.create("articleUrl", it) }
    )
}
