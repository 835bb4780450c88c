/*
 * Callable click handler that forwards the captured product to onProduct when invoked. Both
 * product cells use it, so a click reports the product and not a variant.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct

class FirestopProductCellFallbackClick(
    private val onProduct: (AvailableProduct) -> Unit,
    private val availableProduct: CdFirestopAvailableProduct,
) : () -> Unit {

    override fun invoke() {
        onProduct(availableProduct)
    }
}
