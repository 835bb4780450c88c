/*
 * Draws one lazy-list row of placeholder loading cells in the space to the right of a fixed-width
 * first column. The class is itself the composable item lambda, so it can be handed directly to a
 * lazy list as item content. It combines the screen width, the attribute count from data and the
 * shared height state, and switches the cells on only while the view-model state is loading the
 * next detailed-variant page.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultPagerLoadingScreen
import kotlin.math.roundToInt

/**
 * Content of a lazy list item which shows placeholder loading cells for the attribute columns.
 */
internal class ItemContentLambda(
    val firstColumnWidth: Float,
    val data: NgProductFamilyViewModel.State.Data,
    val detailedVariantItemHeight: MutableState<Dp>,
    val state: NgProductFamilyViewModel.State
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Screen width left beside the first column, minus 1dp
        val availableWidth = LocalConfiguration.current.screenWidthDp.dp - firstColumnWidth.dp - 1.dp

        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // The cell count is the total attribute width divided by one available width, then
            // rounded: 10 titles times a columnWidth of 120dp over 300dp gives 4 cells.
            repeat((data.attributeTitles.size * columnWidth / availableWidth).roundToInt()) {
                // Each cell spans the whole available width and reads its height from the shared
                // state, so the row follows height changes made elsewhere.
                DefaultPagerLoadingScreen(
                    modifier = Modifier
                        .height(detailedVariantItemHeight.value)
                        .width(availableWidth),
                    activated = state is NgProductFamilyViewModel.State.LoadNextDetailedVariantPage
                )
            }
        }
    }
}
