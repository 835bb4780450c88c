/*
 * Binds one CdFirestopAvailableProduct to a product callback and exposes the pair as a no-argument
 * function, so it can serve directly as a click handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct

internal class SelectFirestopProductAvailableClick(
    private val onProduct: (AvailableProduct) -> Unit,
    private val availableProduct: CdFirestopAvailableProduct,
) : () -> Unit {
    override fun invoke() {
        // The product is handed over as its AvailableProduct supertype.
        onProduct.invoke(availableProduct)
    }
}
