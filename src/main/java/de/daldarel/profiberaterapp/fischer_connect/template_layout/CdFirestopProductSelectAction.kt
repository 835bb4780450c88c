/*
 * Binds a firestop products section item and one selectable product to a selection callback, so
 * that a later call hands the item's product list and that product to the callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct

internal class CdFirestopProductSelectAction(
    private val onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct) -> Unit,
    private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem,
    private val product: SelectableFirestopProduct
) {
    /**
     * Takes no arguments, so the instance works as a parameterless handler; the item's products
     * are read when invoked.
     */
    operator fun invoke() {
        onSelectFirestopProduct(cdFirestopProductsItem.products, product)
    }
}
