/*
 * Draws the title-slot badge of the fallback cell: the cd_poi_variants string with the variant
 * count, in white subtitle2 text on a dark grey background. It implements a composable () -> Unit,
 * so the cell calls it as titleFunction() inside its content lambda.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.white

class FirestopProductCellFallbackTitle(
    private val availableProduct: CdFirestopAvailableProduct,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The variant count is passed as a format argument, e.g. 3 variants format the resource
        // with 3, and an empty list gives 0.
        val variantsText = stringResource(R.string.cd_poi_variants, availableProduct.variants.size)
        Text(
            text = variantsText, modifier = Modifier
                .background(MaterialTheme.colors.greyDarkness())
                .padding(horizontal = 4.dp),
            style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.white())
        )
    }
}
