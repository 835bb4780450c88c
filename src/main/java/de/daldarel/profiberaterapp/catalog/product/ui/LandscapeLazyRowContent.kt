/*
 * Fills a lazy row with two entries: a sticky header that stays pinned while the row scrolls, then
 * one item that holds all attribute titles. The constructor captures every value both entries
 * need, so invoking the instance as a LazyListScope builder only passes them through.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class LandscapeLazyRowContent(
    private val titlesHeight: Dp,
    private val firstColumnWidth: Dp,
    private val dividerColor: Color,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    private val data: NgProductFamilyViewModel.State.Data,
    private val titlesPadding: Dp,
    private val textStyleData: TextStyle
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyRow: LazyListScope) {
        // The header is registered before the item, so it is the first entry and stays pinned at
        // the start while the titles item scrolls past.
        lazyRow.stickyHeader(
            contentType = FixedContentType,
        ) {
            ProductFamilyStickyHeader(
                titlesHeight = titlesHeight,
                firstColumnWidth = firstColumnWidth,
                dividerColor = dividerColor,
                onEvent = onEvent,
            )
        }
        lazyRow.item(
            contentType = ShowLandscapeOrientationContentType,
        ) {
            LandscapeItemContent(
                data = data,
                titlesHeight = titlesHeight,
                titlesPadding = titlesPadding,
                textStyleData = textStyleData
            )
        }
    }
}
