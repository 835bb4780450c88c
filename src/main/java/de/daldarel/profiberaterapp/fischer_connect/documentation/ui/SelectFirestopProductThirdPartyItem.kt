/*
 * Renders one third-party product as a grid item, passing its name, manufacturer and id values to
 * ThirdPartyProduct along with a click handler that sends the product to onProduct.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct

internal class SelectFirestopProductThirdPartyItem(
    private val onProduct: (AvailableProduct) -> Unit,
    private val availableProduct: CdFirestopAvailableThirdPartyProduct,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
    ) {
        ThirdPartyProduct(
            onClick = remember(onProduct, availableProduct) {
                // The handler is rebuilt only when the callback or the product changes; a callback
                // recreated on every parent recomposition forces a new handler each time.
                SelectFirestopProductThirdPartyClick(onProduct = onProduct, availableProduct = availableProduct)
            },
            productName = availableProduct.name.value,
            manufacturer = availableProduct.manufacturer.value,
            productId = availableProduct.id.value,
        )
    }
}
