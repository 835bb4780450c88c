/*
 * Callable click handler that passes one variant together with its product to onVariant when
 * invoked, so the receiver gets both without looking the product up.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

class FirestopVariantClick(
    private val onVariant: (CdFirestopAvailableProduct, CdFirestopFischerProductVariant) -> Unit,
    private val product: CdFirestopAvailableProduct,
    private val item: CdFirestopFischerProductVariant,
) : () -> Unit {

    override fun invoke() {
        onVariant(product, item)
    }
}
