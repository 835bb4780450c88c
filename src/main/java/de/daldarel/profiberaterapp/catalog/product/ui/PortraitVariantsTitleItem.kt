/*
 * Shows the variants heading as a lazy list row, with a filter button. The text comes from a
 * string resource. state.data.hasFacets is passed on unchanged. A filter button click sends
 * Event.Ui.FilterButtonClicked to onEvent.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
internal fun LazyItemScope.PortraitVariantsTitleItem(
    startPaddingLargeModifier: Modifier,
    endPaddingModifier: Modifier,
    state: State,
    onEvent: (Event) -> Unit,
) {
        // Modifier order from outside in: the caller's start padding, the 600 ms placement
        // animation, the caller's end padding, XL vertical padding, then another XL of end
        // padding.
        SubTitle(
            modifier = startPaddingLargeModifier
                .then(
                    Modifier.animateItemPlacement(
                        animationSpec = tween(
                            durationMillis = 600,
                        ),
                    ),
                )
                .then(endPaddingModifier)
                .padding(vertical = Spacing.XL)
                .padding(end = Spacing.XL),
            subTitle = stringResource(id = R.string.product_variants_title),
            hasFacets = state.data.hasFacets,
            onClickFilterButton = remember(onEvent) {
                {
                    // The enclosing remember is keyed on onEvent, so the click lambda stays the
                    // same across recompositions until onEvent changes.
                    onEvent(Event.Ui.FilterButtonClicked)
                }
            },
        )
    }
