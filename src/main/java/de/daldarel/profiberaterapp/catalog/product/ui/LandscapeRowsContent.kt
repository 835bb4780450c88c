/*
 * Stacks two horizontally scrolling rows at the top of a full-size column: a header row from
 * LandscapeLazyRowContent, a full-width divider, then the data row from LandscapeSecondRowContent.
 * Both LazyRows are bound to the same lazyRowListState, so they read one horizontal scroll
 * position. The class only holds values passed in by LandscapeDialogContent and hands each row the
 * subset it needs.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

/**
 * Every parameter is just forwarded. Keeping them as fields lets invoke run with no arguments.
 */
class LandscapeRowsContent(
    private val lazyRowListState: LazyListState,
    private val dividerColor: Color,
    private val titlesHeight: Dp,
    private val firstColumnWidth: Dp,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    private val data: NgProductFamilyViewModel.State.Data,
    private val titlesPadding: Dp,
    private val textStyleData: TextStyle,
    private val lazyColumnListState: LazyListState,
    private val verticalDividerModifier: Modifier,
    private val itemHeight: Dp,
    private val textStyleDataTitle: TextStyle,
    private val state: NgProductFamilyViewModel.State,
    private val detailedVariantItemHeight: MutableState<Dp>

) {
    @Composable
    operator fun invoke() {
        // Arrangement.Top keeps the two rows packed at the top, so any spare height falls below
        // the data row.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // Only this row gets titlesHeight and titlesPadding. It does not get the vertical list
            // state or the item height.
            LazyRow(
                Modifier.fillMaxWidth(),
                state = lazyRowListState,
                content = LandscapeLazyRowContent(
                    titlesHeight,
                    firstColumnWidth,
                    dividerColor,
                    onEvent,
                    data,
                    titlesPadding,
                    textStyleData
                )
            )
            Divider(modifier = Modifier.fillMaxWidth(), color = dividerColor)
            // Uses the same state object as the header row. Giving this row its own LazyListState
            // would let the header and the data scroll apart sideways.
            LazyRow(
                Modifier.fillMaxWidth(),
                state = lazyRowListState,
                content = LandscapeSecondRowContent(
                    firstColumnWidth,
                    lazyColumnListState,
                    verticalDividerModifier,
                    data,
                    itemHeight,
                    onEvent,
                    textStyleDataTitle,
                    state,
                    detailedVariantItemHeight,
                    textStyleData
                )
            )
        }
    }
}
