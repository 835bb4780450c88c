/*
 * Renders one row of a bottom-sheet menu for a given index: a 48dp symbol image, a title with an
 * optional description, and a trailing arrow icon, then a divider unless it is the last entry.
 * Tapping the row runs an OpenSubViewItemClick built from the item and the toggle callback. The
 * item list, subView and callback are fixed at construction, and only the index changes from call
 * to call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toUrl
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter

/**
 * The class implements the composable LazyItemScope.(Int) -> Unit type, so an instance can be
 * passed wherever such per-index item content is expected.
 */
class ItemsIndexedContent(
    private val items: List<*>,
    private val subView: CdProtocolNavigationMenu,
    private val toggleSheetVisibilityAndAction: (
        isOpen: Boolean,
        action: ((AreaViewModel.Event) -> Unit) -> Unit,
    ) -> Unit,
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Items are typed List<*>, so this cast throws ClassCastException for any other element
        // type, and an index outside items throws IndexOutOfBoundsException.
        @Suppress("UNCHECKED_CAST")
        val item = items[index] as CdProtocolNavigationMenuItem
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .clickable(onClick = OpenSubViewItemClick(
                    toggleSheetVisibilityAndAction = toggleSheetVisibilityAndAction,
                    item = item,
                )),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The symbol is converted to a URL and loaded through rememberImagePainter, and with
            // no content description the image is treated as decorative.
            Image(
                painter = rememberImagePainter(item.symbol.toUrl()),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = item.title.value,
                    style = MaterialTheme.typography.h2,
                )
                // The description line is shown only when the item's description is non-null;
                // otherwise the column holds just the title.
                item.description?.let { itemDescription: Description ->
                    Text(
                        text = itemDescription.value,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
            // The trailing arrow is tinted with the theme's colorTextNormal so it matches the
            // surrounding text.
            Image(
                painter = painterResource(R.drawable.ic_baseline_east_24),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal()),
            )
        }
        // The check uses subView.items rather than items: with three entries in subView.items,
        // indices 0 and 1 get a divider and index 2 does not.
        if (
            index < subView.items.size - 1
        ) {
            Divider()
        }

    }
}
