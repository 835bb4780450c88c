/*
 * Renders one tappable row of a lazy list of firestop product variants. The class holds the whole
 * variant list, the product they belong to and a callback. The list calls it once per index, and
 * each call builds a row for that index. Tapping a row sends the product and its variant back
 * through the callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * Lazy list row showing one variant of [product]; tapping the row passes
 * the product and the variant to [onVariant].
 */
class SelectFirestopProductVariantItem(
    private val items: List<CdFirestopFischerProductVariant>,
    private val onVariant: (CdFirestopAvailableProduct, CdFirestopFischerProductVariant) -> Unit,
    private val product: CdFirestopAvailableProduct
) {

    /**
     * Being an operator, an instance can be called like a function with the item scope and index.
     * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val variant = items[index]
        // Modifier order matters here. The background is drawn before padding, so the grey fills
        // the whole row. The click handler comes after the 12dp padding, so only the inner padded
        // area reacts to taps.
        Row(
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2())
                .padding(12.dp)
                .clickable { onVariant(product, variant) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1f gives the text column all width left over after the icon, which keeps
            // the icon at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = variant.name.value,
                    style = MaterialTheme.typography.h5.color(MaterialTheme.colors.colorTextNormal())
                )
                // The article number is passed as the format argument of the product_art_no string
                // resource.
                Text(
                    text = stringResource(R.string.product_art_no, variant.articleNumber.value),
                    style = MaterialTheme.typography.subtitle1
                )
            }
            // A null content description marks the add icon as decorative for accessibility
            // services.
            Image(
                painter = painterResource(R.drawable.ic_add),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
            )
        }
    }
}
