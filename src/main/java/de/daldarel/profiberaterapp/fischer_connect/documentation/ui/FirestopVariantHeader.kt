/*
 * Composes the header text for a variant list, showing the cd_poi_variants string with the number
 * of variants given at construction. Its invoke takes a LazyItemScope, which matches the body of a
 * lazy-list item.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

class FirestopVariantHeader(
    private val items: List<CdFirestopFischerProductVariant>,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The count is fixed to the list passed in, e.g. 5 variants format the resource with 5.
        val text = stringResource(R.string.cd_poi_variants, items.size)
        Text(
            text = text,
            style = MaterialTheme.typography.subtitle2,
            modifier = Modifier.padding(top = 36.dp, bottom = 8.dp)
        )
    }
}
