package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

// Maps a list index to the key of the variant at that position.
class FirestopVariantKey(
    private val key: (CdFirestopFischerProductVariant) -> Any,
    private val items: List<CdFirestopFischerProductVariant>,
) : (Int) -> Any {
    /**
     * Throws when the index is outside items. Compose lazy lists need every returned key to be
     * unique.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
