/*
 * Renders one filter row of a lazy list. The entry at index is an active filter title, shown as a
 * Filter that sends RemoveFilterAction(index) when clicked. Row 0 also shows a bold "reset all
 * filters" entry above it whenever filter titles exist, and that entry is wired to
 * RemoveAllFiltersAction. Both entries animate their placement over 600 ms.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.ShowPortraitOrientationFilterItemContent(
    items: List<Any?>,
    index: Int,
    state: NgProductFamilyViewModel.State,
    startPaddingLargeModifier: Modifier,
    endPaddingModifier: Modifier,
    onEvent: (NgProductFamilyViewModel.Event) -> Unit
) {
        // The entry is cast to String, so a non-string entry at this index throws
        // ClassCastException.
        val item = items[index] as String
        Column(
            Modifier
                .animateItemPlacement(tween(600))
        ) {
            // The reset entry sits inside row 0 instead of being its own list item, so it moves
            // with the first filter. It is hidden when state holds no filter titles, even if items
            // is not empty.
            if (index == 0 && state.data.filterTitles.isNotEmpty()) {
                Filter(
                    modifier = startPaddingLargeModifier
                        .then(endPaddingModifier)
                        .padding(end = Spacing.XL)
                        .animateItemPlacement(tween(600)),
                    style = MaterialTheme.typography.subtitle1
                        .color(MaterialTheme.colors.colorTextNormal())
                        .bold(),
                    filterTitle = stringResource(R.string.reset_all_filters),
                    onClicked = RemoveAllFiltersAction(onEvent)
                )
            }
            // index is passed to RemoveFilterAction unchanged, so positions in items and in
            // state.data.filterTitles must line up.
            Filter(
                modifier = startPaddingLargeModifier
                    .then(endPaddingModifier)
                    .padding(
                        end = Spacing.XL,
                        bottom = if (index == state.data.filterTitles.lastIndex) {
                            // Only the last filter title gets XXL bottom padding, which spaces the
                            // filter block from what follows. For example, with three titles index
                            // 2 gets XXL, and indices 0 and 1 get 0.dp.
                            Spacing.XXL
                        } else {
                            0.dp
                        }
                    )
                    .animateItemPlacement(tween(600)),
                filterTitle = item,
                onClicked = RemoveFilterAction(index, onEvent)
            )
        }
    }
