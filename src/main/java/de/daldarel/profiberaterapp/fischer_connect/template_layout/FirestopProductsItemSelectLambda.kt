/*
 * Renders one firestop product as a clickable row inside a lazy list item. The caller builds it
 * with the row modifier, a selection callback, the section item and the product, then invokes it
 * as a composable. A tap hands the section item's whole product list to the callback together with
 * this product.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color

class FirestopProductsItemSelectLambda(
    private val modifier: Modifier,
    private val onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct) -> Unit,
    private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem,
    private val product: SelectableFirestopProduct
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = modifier.clickable {
            // The callback gets the full list from the section item, not just the tapped product.
            onSelectFirestopProduct(
                cdFirestopProductsItem.products,
                product
            )
        },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This spacer and the inner column share the leftover height equally, putting the
            // divider between them. The split only works if the passed modifier gives the column a
            // bounded height.
            Spacer(modifier = Modifier.weight(1f))
            Divider()
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The product must be a CdFirestopAvailableThirdPartyProduct; any other type makes
                // this cast throw ClassCastException during composition.
                val firestopProduct = product as CdFirestopAvailableThirdPartyProduct
                Text(
                    text = firestopProduct.name.value,
                    style = MaterialTheme.typography.h6.color(
                        MaterialTheme.colors.black()
                    )
                )
                // This weighted spacer pushes the manufacturer text to the bottom of the inner
                // column, below the name.
                Spacer(modifier = Modifier.weight(1f))
                Text(text = firestopProduct.manufacturer.value)
            }
        }
    }
}
