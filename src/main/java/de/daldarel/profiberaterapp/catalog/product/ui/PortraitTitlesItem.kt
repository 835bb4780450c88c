/*
 * Shows the product family's titles as a lazy list row. It adds a 600 ms placement animation to
 * the caller's start padding, with XL space above and XXL space below.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
internal fun LazyItemScope.PortraitTitlesItem(
    state: State,
    startPaddingLargeModifier: Modifier,
) {
        // The caller's start padding comes first, so it sits outside the animated layer. The top
        // and bottom padding come last, so they sit inside it.
        Titles(
            family = state.data.family,
            modifier = startPaddingLargeModifier
                .then(
                    Modifier.animateItemPlacement(
                        animationSpec = tween(durationMillis = 600),
                    ),
                )
                .padding(top = Spacing.XL, bottom = Spacing.XXL),
        )
    }
