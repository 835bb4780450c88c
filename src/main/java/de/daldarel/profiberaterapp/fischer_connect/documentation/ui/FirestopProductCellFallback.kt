/*
 * Renders a grid cell for a firestop product as a whole: the product's own name is the title, and
 * FirestopProductCellFallbackTitle shows the variant count. It reads no single variant, so an
 * empty variant list causes no exception here.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct

class FirestopProductCellFallback(
    private val availableProduct: CdFirestopAvailableProduct,
    private val onProduct: (AvailableProduct) -> Unit,
) {


    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // This is the same click handler FirestopProductCell uses, so both cells report the
        // product alike.
        val click = FirestopProductCellFallbackClick(onProduct, availableProduct)
        val image = availableProduct.pictureUrl?.toAbsolutePath()
        val title = availableProduct.name
        val titleFunction = FirestopProductCellFallbackTitle(availableProduct)
        ProductLayout(click, image, title.value) { titleFunction() }
    }
}
