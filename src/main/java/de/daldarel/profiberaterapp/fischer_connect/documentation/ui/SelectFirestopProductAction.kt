/*
 * Forwards a product choice to the view model: the list of available products and the chosen one,
 * which may be null, go unchanged into a single SelectFirestopProduct event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct

/**
 * Each call sends exactly one event; nothing here checks that the selected product is among the
 * available ones.
 */
private class SelectFirestopProductAction(
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : (List<AvailableProduct>, SelectableFirestopProduct?) -> Unit {

    override fun invoke(
        availableProducts: List<AvailableProduct>,
        selectedProduct: SelectableFirestopProduct?,
    ) {
        onEvent(
            CdEditFirestopDocumentViewModel.Event.Ui.SelectFirestopProduct(
                availableProducts = availableProducts,
                selectedProduct = selectedProduct,
            )
        )
    }
}
