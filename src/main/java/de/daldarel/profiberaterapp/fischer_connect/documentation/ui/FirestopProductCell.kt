/*
 * Renders one grid cell for a firestop product from its first variant. The variant's name is the
 * title, and SelectFirestopProductArticleNumber fills the title slot. Clicking still passes the
 * whole product to onProduct.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

class FirestopProductCell(
    private val availableProduct: CdFirestopAvailableProduct,
    private val onProduct: (AvailableProduct) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // first() throws NoSuchElementException on an empty variants list, so this cell needs at
        // least one variant.
        val variant = availableProduct.variants.first()
        val click = FirestopProductCellFallbackClick(onProduct, availableProduct)
        // A null pictureUrl gives a null image, and toAbsolutePath runs only when a URL exists.
        val image = availableProduct.pictureUrl?.toAbsolutePath()
        val title = variant.name
        val titleFunction = SelectFirestopProductArticleNumber(variant)
        ProductLayout(click, image, title.value) { titleFunction() }
    }
}
