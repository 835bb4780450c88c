package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * Draws one DisplayItem row of a lazy list, with a divider above it. The element at the given
 * index must be a DisplayItem, or the cast throws.
 */
class ShowPortraitOrientationDisplayItemContent(
    private val items: List<Any?>,
    private val startPaddingSmallModifier: Modifier,
    private val colorDivider: Color,
    private val onEvent: (ProductFamilyUiEvent) -> Unit,
    private val dirty: Int,
    private val endPaddingModifier: Modifier,
    private val lastDisplayListIndex: Int
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index] as DisplayItem
        val currentDisplayItem = item
        // The placement animation runs for 600 ms and only takes effect when the list supplies
        // item keys.
        Column(
            Modifier
                .animateItemPlacement(tween(600))
                .fillMaxWidth()
        ) {
            Divider(startPaddingSmallModifier, colorDivider)
            DisplayItem(
                displayItem = currentDisplayItem,
                modifier = startPaddingSmallModifier.clickable {
                    // HorizontalLineItem rows are still clickable but do nothing. Smart
                    // controllers open a dialog, and every other item opens its PDF.
                    when (item) {
                        is DisplayItem.SmartControllerItem ->
                            (onEvent as (ProductFamilyUiEvent.ShowSmartControlDialog) -> Unit)(
                                ProductFamilyUiEvent.ShowSmartControlDialog(item)
                            )
                        is DisplayItem.HorizontalLineItem -> {} //nothing to click
                        else -> (onEvent as (ProductFamilyUiEvent.ShowPdf) -> Unit)(
                            ProductFamilyUiEvent.ShowPdf(item)
                        )
                    }
                }
                    .then(startPaddingSmallModifier)
                    .then(endPaddingModifier)
                    .padding(vertical = Spacing.M)
            )
            // Only the last row gets a closing divider below it, with small bottom padding.
            if (index == lastDisplayListIndex) {
                Divider(
                    startPaddingSmallModifier
                        .padding(bottom = Spacing.S),
                    colorDivider
                )
            }
        }
    }
}
