/*
 * Renders one row of a lazy variant list. The entry at the given index is cast to a variant hit,
 * and ListItemLayout receives providers for its image, label and click.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit1

class VariantItemContent(
    private val items: List<*>,
    private val onVariant: (Hit1) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        with(itemScope) {
            // The cast throws ClassCastException if the list holds anything other than a Hit1 at
            // this index.
            val variant = items[index] as Hit1
            // Only the first row draws a divider before its layout.
            if (index == 0) {
                Divider()
            }
            ListItemLayout(
                imageProvider = VariantImageUrlProvider(variant),
                labelProvider = VariantNameProvider(variant),
                onClick = VariantClickHandler(onVariant, variant)
            )
        }
    }
}
