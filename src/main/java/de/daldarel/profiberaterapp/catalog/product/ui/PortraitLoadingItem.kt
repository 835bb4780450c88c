package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultPagerLoadingScreen

/**
 * Loading row for the variant list. Its height is read from variantItemHeight when composed, so
 * changing that state resizes the row.
 */
@Composable
internal fun LazyItemScope.PortraitLoadingItem(
    variantItemHeight: MutableState<Dp>,
    state: State,
) {
        // The row stays in the list in every state. Only activated changes, and it is true while
        // the first or a further variant page loads.
        DefaultPagerLoadingScreen(
            modifier = Modifier.fillMaxWidth().height(variantItemHeight.value),
            activated = state is State.LoadFirstVariantPage || state is State.LoadNextVariantPage,
        )
    }
