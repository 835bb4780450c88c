/*
 * Runs as a no-argument action that passes the item's products list to onSelectFirestopProduct,
 * with null as the selected product.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct

internal class CdFirestopProductSelection(
    private val onSelectFirestopProduct: (
        products: List<AvailableProduct>,
        selectedProduct: SelectableFirestopProduct?
    ) -> Unit,
    private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem
) : () -> Unit {
    override fun invoke() {
        // Passing null means no product is handed over as already selected.
        onSelectFirestopProduct(cdFirestopProductsItem.products, null)
    }
}
