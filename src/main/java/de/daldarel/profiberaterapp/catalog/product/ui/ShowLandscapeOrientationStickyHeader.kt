/*
 * Renders a sticky-header row that holds a fixed-width, separately scrolled column of detailed
 * variants, followed by a vertical divider. Every input is captured at construction, and invoke
 * receives only the lazy item scope, which the shown body never uses. The column's scroll position
 * lives in the passed LazyListState, so any other holder of that state sees and drives the same
 * position.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.theme.defaultBackground

internal class ShowLandscapeOrientationStickyHeader(
    private val firstColumnWidth: Float,
    private val lazyColumnListState: LazyListState,
    private val verticalDividerModifier: Modifier,
    private val data: NgProductFamilyViewModel.State.Data,
    private val itemHeight: Float,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    private val textStyleDataTitle: TextStyle,
    private val state: NgProductFamilyViewModel.State,
    private val detailedVariantItemHeight: MutableState<Dp>,
) {
    @Composable
    operator fun invoke(
        stickyHeaderScope: LazyItemScope,
    ) {
        // Children are start-packed and top-aligned, so the divider sits directly after the first
        // column. The column width is converted from the raw float (120f gives 120.dp), and
        // itemHeight is converted the same way before it reaches the column content.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // first column (fixed)
            LazyColumn(
                modifier = Modifier
                    .background(MaterialTheme.colors.defaultBackground())
                    .width(Dp(firstColumnWidth)),
                state = lazyColumnListState,
                content = DetailedVariantsColumnContent(
                    data,
                    Dp(itemHeight),
                    onEvent,
                    textStyleDataTitle,
                    state,
                    detailedVariantItemHeight,
                ),
            )

            // vertical divider between the columns
            Box(verticalDividerModifier)
        }
    }
}
