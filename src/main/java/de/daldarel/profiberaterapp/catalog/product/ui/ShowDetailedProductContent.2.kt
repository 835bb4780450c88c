package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class ShowDetailedProductContent(
    private val state: NgProductFamilyViewModel.State,
    private val data: NgProductFamilyViewModel.State.Data,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        // Renders nothing when clickedProduct() returns null. data supplies only the attribute
        // titles, and picking a variant is sent as OpenProductVariant rather than navigating here.
        state.clickedProduct()?.also { product ->
            ShowDetailedProduct(
                product = product,
                attributeTitles = data.attributeTitles,
                onNavigateToNewProduct = { productVariant ->
                    onEvent(
                        NgProductFamilyViewModel.Event.Ui.Landscape.OpenProductVariant(
                            productVariant
                        )
                    )
                }
            )
        }
    }
}
