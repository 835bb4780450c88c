/*
 * Renders one Fischer product variant as a clickable card for a lazy row: a picture above a
 * divider and a text column with the product name and its article number. Clicking the card
 * reports the section's full product list together with this product through the selection
 * callback. The card is built once per item and drawn when `invoke` is called with the item scope.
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
import androidx.compose.ui.res.stringResource

import coil.compose.AsyncImage

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color

/**
 * All four values come from the row builder: the base modifier, the selection callback, the
 * section item that owns the product list, and the product shown on this card.
 */
class FirestopProductsItemFischerLambda(
    private val modifier: Modifier,
    private val onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct) -> Unit,
    private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem,
    private val product: SelectableFirestopProduct
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // This local `modifier` shadows the constructor one, so the outer Column gets the base
        // modifier plus the click handler. The handler passes `cdFirestopProductsItem.products`,
        // not only this product, so the receiver sees every choice in the section.
        val modifier = modifier.clickable { onSelectFirestopProduct(cdFirestopProductsItem.products, product) }
        Column(
            modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The cast expects the product to be a `CdFirestopFischerProductVariant`. The lazy row
            // builder creates this card only in that branch.
            val product = product as CdFirestopFischerProductVariant
            // The image and the text column below each take weight 1f, so they split evenly the
            // height the Divider leaves free.
            AsyncImage(
                model = product.pictureUrl?.toAbsolutePath(),
                contentDescription = null,
                modifier = Modifier.weight(1f),
            )

            Divider()
            Column(
                Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = product.name.value, style = MaterialTheme.typography.h6.color(MaterialTheme.colors.black())
                )
                // The weighted Spacer takes the free space in the text column, which keeps the
                // name at the top and the article number at the bottom.
                Spacer(modifier = Modifier.weight(1f))
                // The article number value fills the format argument of the `product_art_no`
                // string resource.
                Text(text = stringResource(R.string.product_art_no, product.articleNumber.value))
            }
        }
    }
}
