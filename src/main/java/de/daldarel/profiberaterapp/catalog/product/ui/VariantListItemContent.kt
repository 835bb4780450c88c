/*
 * Draws one variant row of a lazy list. It takes the variant at index and builds a modifier chain
 * that animates reordering, passes variantItemHeight to onHeightChanged and sends clicks through
 * VariantClickAction to onEvent. It then shows the variant above a divider.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.Dp
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.util.compose.onHeightChanged

/**
 * The opt-in is needed because animateItemPlacement is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.VariantListItemContent(
    items: List<SearchFactFinderNgVariants.VariantValuesObject>,
    index: Int,
    startPaddingSmallModifier: Modifier,
    variantItemHeight: MutableState<Dp>,
    onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    colorDivider: Color,
) {
        // Throws if index is outside items, so callers must pass a valid position.
        val item = items[index]
        // The caller's modifiers come first, so the animation, width, height tracking and click
        // area all sit inside whatever they add. Rows that change position slide over 600 ms.
        val modifier = startPaddingSmallModifier
            .animateItemPlacement(tween(600))
            .fillMaxWidth()
            .onHeightChanged(variantItemHeight)
            .clickable(
                onClick = VariantClickAction(
                    item,
                    onEvent
                )
            )
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VariantItem(variant = item)
            // A divider follows every row, the last one included.
            Divider(color = colorDivider)
        }
    }
