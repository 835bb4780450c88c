/*
 * Binds one CdFirestopAvailableThirdPartyProduct to a product callback as a no-argument function
 * for click handling; each call forwards that same product.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct

internal class SelectFirestopProductThirdPartyClick(
    private val onProduct: (AvailableProduct) -> Unit,
    private val availableProduct: CdFirestopAvailableThirdPartyProduct,
) : () -> Unit {
    override fun invoke() {
        onProduct.invoke(availableProduct)
    }
}
