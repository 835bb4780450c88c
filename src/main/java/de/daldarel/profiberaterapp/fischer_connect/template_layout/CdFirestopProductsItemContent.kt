/*
 * Draws the placeholder tile of a firestop products section: a plus icon above a divider and a
 * centered "Choose Product" label, with the whole column clickable. A click runs a
 * CdFirestopProductSelection built from the same callback and item, so selection handling sits
 * outside this layout. The content is an extension invoke on LazyItemScope, so it can only be
 * called from inside a lazy list item.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color

internal class CdFirestopProductsItemContent(
    private val modifier: Modifier,
    private val onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct?) -> Unit,
    private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The caller's modifier gets the click handler appended, so whatever height it sets is
        // what the two weighted halves share.
        Column(
            modifier = modifier.clickable(
                onClick = CdFirestopProductSelection(
                    onSelectFirestopProduct = onSelectFirestopProduct,
                    cdFirestopProductsItem = cdFirestopProductsItem
                )
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_plus),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
            )
            Divider()
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The label is fixed text and does not depend on the item.
                Text(
                    text = "Choose Product",
                    style = MaterialTheme.typography.h6.color(
                        MaterialTheme.colors.black()
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
