/*
 * Renders one display-item row of a lazy list in portrait layout: a divider, then the clickable
 * item with start, end and vertical padding, and a closing divider on the last display index.
 * Clicks go through DisplayItemClickAction to onEvent.
 */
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
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.theme.Spacing

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.ShowPortraitOrientationDisplayItemContent(
    items: List<Any?>,
    index: Int,
    startPaddingSmallModifier: Modifier,
    colorDivider: Color,
    onEvent: (Event) -> Unit,
    endPaddingModifier: Modifier,
    lastDisplayListIndex: Int
) {
        // The untyped list is cast per row. An entry that is not a DisplayItem throws
        // ClassCastException, so callers must send only display indices here.
        val item = items[index] as DisplayItem
        // animateItemPlacement animates the row when its position in the list changes, over 600
        // ms. Compose only animates items that have keys.
        Column(
            Modifier
                .animateItemPlacement(tween(600))
                .fillMaxWidth()
        ) {
            // Each row draws its divider above itself, so two rows next to each other share one
            // separator line.
            Divider(startPaddingSmallModifier, colorDivider)
            DisplayItem(
                displayItem = item,
                modifier = Modifier.clickable(onClick = DisplayItemClickAction(item, onEvent))
                    .then(startPaddingSmallModifier)
                    .then(endPaddingModifier)
                    .padding(vertical = Spacing.M)
            )
            // Only the row whose index equals lastDisplayListIndex adds a bottom divider, which
            // closes the block. For example, with display rows at 3..7, only index 7 gets it.
            if (index == lastDisplayListIndex) {
                Divider(
                    startPaddingSmallModifier
                        .padding(bottom = Spacing.S),
                    colorDivider
                )
            }
        }
    }
