/*
 * Displays a product variant's article number by filling its value into the product_art_no string
 * resource; the instance is called inside a composition like a composable function.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

internal class SelectFirestopProductArticleNumber(
    private val variant: CdFirestopFischerProductVariant,
) {
    @Composable
    operator fun invoke() {
        // The spread passes the article number value as the resource's only format argument.
        Text(
            text = stringResource(
                id = R.string.product_art_no,
                formatArgs = *arrayOf(variant.articleNumber.value),
            ),
        )
    }
}
