/*
 * Renders one row of a lazy list as a composable function object that takes the item scope and an
 * index. The row data comes from items at that index. A click builds a NavigationItemToggleLambda,
 * which passes false and the item's navigation action to toggleSheetVisibilityAndAction. Whether a
 * divider follows is decided from navigationItem.subView, not from items, and subView must be
 * non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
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
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toUrl
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter

/** Row content for one entry of the navigation item's sub view list:
 * symbol, title, optional description and an arrow, followed by a divider except on the last row. */
class ItemsIndexedContentLambda(
    private val items: List<CdProtocolNavigationMenuItem>,
    private val navigationItem: CdProtocolNavigationMenuItem,
    private val toggleSheetVisibilityAndAction: (
        Boolean, (((AreaViewModel.Event) -> Unit)) -> Unit,
    ) -> Unit,
) : @Composable
        ((LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(
        scope: LazyItemScope, index: Int,
    ) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // The same spacing is used for the row's vertical padding and the text column's horizontal
        // padding.
        val spacing = 8.dp
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing)
                .clickable(
                    onClick = NavigationItemToggleLambda(toggleSheetVisibilityAndAction, item)
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = rememberImagePainter(item.symbol.value.toUrl()),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
            )
            // With weight(1f), the text column fills the width left between the 48dp symbol and
            // the 24dp arrow, so the arrow sits at the row's end.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = spacing)
            ) {
                Text(text = item.title.value, style = MaterialTheme.typography.h2)
                // The description is nullable. When it is null, only the title is shown.
                item.description?.let {
                    Text(text = it.value, style = MaterialTheme.typography.body1)
                }
            }
            // The arrow is tinted with the theme's normal text colour.
            Image(
                painter = painterResource(R.drawable.ic_baseline_east_24),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal()),
            )
        } // end Row
        // A divider is drawn only for rows whose index is below navigationItem.subView.items.size - 1.
        if (index < navigationItem.subView!!.items.size - 1) {
            // With three sub view items, indices 0 and 1 get a divider and index 2 does not. A
            // null subView throws at the !! check.
            Divider()
        }
    }
}
