/*
 * Serves as the content lambda of the data LazyRow. Called with the row's LazyListScope, it adds a
 * sticky header and then a single pager item. Both receive the shared vertical list state and
 * detailedVariantItemHeight. The header receives sizes as plain floats, while the pager item keeps
 * them as Dp.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

/**
 * Implements (LazyListScope) -> Unit so that an instance can be passed directly as a LazyRow's
 * content.
 */
class LandscapeSecondRowContent(
    private val firstColumnWidth: Dp,
    private val lazyColumnListState: LazyListState,
    private val verticalDividerModifier: Modifier,
    private val data: NgProductFamilyViewModel.State.Data,
    private val itemHeight: Dp,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    private val textStyleDataTitle: TextStyle,
    private val state: NgProductFamilyViewModel.State,
    private val detailedVariantItemHeight: MutableState<Dp>,
    private val textStyleData: TextStyle

) : (LazyListScope) -> Unit {

    /**
     * stickyHeader is experimental foundation API, so the opt-in is needed for it to compile.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(cuLazyRow: LazyListScope) {
        //stickyHeader should be on top of every landscape data list
        cuLazyRow.stickyHeader(contentType = {}) {
            // .value turns each Dp into its float, for example 140.dp into 140f. The trailing
            // (this) passes the header's item scope to the built composable.
            ShowLandscapeOrientationStickyHeader(
                firstColumnWidth.value,
                lazyColumnListState,
                verticalDividerModifier,
                data,
                itemHeight.value,
                onEvent,
                textStyleDataTitle,
                state,
                detailedVariantItemHeight
            )(this)
        }
        // Added after the sticky header, so it scrolls horizontally while the header stays pinned
        // at the row's start.
        cuLazyRow.item(contentType = {}) {
            ProductFamilyPagerItem(
                lazyColumnListState,
                data,
                detailedVariantItemHeight,
                onEvent,
                itemHeight,
                textStyleData,
                firstColumnWidth,
                state
            )
        }
    }
}
