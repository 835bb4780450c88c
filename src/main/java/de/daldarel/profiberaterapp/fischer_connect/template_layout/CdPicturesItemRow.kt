/*
 * Adds one lazy-list entry per picture URL of a pictures item, each drawn as an 80 dp square
 * Picture. Tapping a picture reports a copy of the item whose selectedIndex holds that picture's
 * position; for example, the third picture gives Index(2).
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.util.compose.gallery.Index

class CdPicturesItemRow(
    private val cdPicturesItem: CmcdSectionItem.CdPicturesItem,
    private val onSectionItemChanged: (CmcdSectionItem.CdPicturesItem) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) = with(scope) {
        val layoutHeight = 80.dp
        // The order of pictureUrls sets the index stored on a tap. An empty list adds no entries.
        cdPicturesItem.pictureUrls().forEachIndexed { index, pictureUrl ->
            item {
                Picture(
                    Modifier.size(layoutHeight).clickable {
                        onSectionItemChanged(cdPicturesItem.copy(selectedIndex = Index(index)))
                    },
                    pictureUrl,
                )
            }
        }
    }
}
