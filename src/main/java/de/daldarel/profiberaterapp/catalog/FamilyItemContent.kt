/*
 * Renders one row of a lazy family list. The entry at the given index is cast to a hit, and
 * ListItemLayout receives providers for its image, label and click.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit

class FamilyItemContent(
    private val items: List<*>,
    private val onFamily: (Hit) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        with(itemScope) {
            // The cast throws ClassCastException if the list holds anything other than a Hit at
            // this index.
            val family = items[index] as Hit
            // Only the first row draws a divider before its layout.
            if (index == 0) {
                Divider()
            }
            ListItemLayout(
                imageProvider = ImageUrlProvider(family),
                labelProvider = CategoryNameProvider(family),
                onClick = FamilyClickHandler(onFamily, family)
            )
        }
    }
}
