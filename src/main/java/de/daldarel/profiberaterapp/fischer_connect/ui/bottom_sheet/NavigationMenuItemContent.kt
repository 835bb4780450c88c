/*
 * Renders one row of a bottom-sheet navigation menu: a remote icon, the item's title with an
 * optional greyed description, and a trailing arrow. Because the function extends LazyItemScope,
 * it is called from a lazy list's item block, with the caller passing the whole list and the
 * position to draw. Tapping anywhere on the full-width row runs the click handler built from the
 * caller's callback and this item.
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toUrl
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter

@Composable
internal fun LazyItemScope.NavigationMenuItemContent(items: List<CdProtocolNavigationMenuItem>, index: Int, toggleSheetVisibilityAndAction: (Any?, Any?) -> Unit) {
    // The index must lie in 0 until items.size, or the list lookup throws.
    val item = items[index]
    val itemPadding = 8.dp
    // The 8 dp vertical padding around the 48 dp icon makes each row at least 64 dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = itemPadding)
            .clickable(onClick = NavigationMenuItemClick(toggleSheetVisibilityAndAction, item)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val painter = rememberImagePainter(item.symbol.toUrl())
        Image(
            painter,
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // Weight 1f gives the text column whatever width remains after the 48 dp icon and the 24
        // dp arrow, so long text wraps instead of pushing the arrow out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = itemPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(item.title.value, style = MaterialTheme.typography.h3)
            // When the description is null, only the title is shown and no empty line is reserved.
            item.description?.let {
                Text(
                    it.value,
                    style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.greyDarkness())
                )
            }
        }
        Image(
            painterResource(R.drawable.ic_baseline_east_24),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal())
        )
    }
}
