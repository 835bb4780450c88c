package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

// Maps a list index to the content type of the variant at that position.
class FirestopVariantContentType (
    private val contentType: (CdFirestopFischerProductVariant) -> Any?,
    private val items: List<CdFirestopFischerProductVariant>,
) : (Int) -> Any? {

    /**
     * Throws when the index is outside items. Items with equal content types can reuse
     * compositions, and null is allowed.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
