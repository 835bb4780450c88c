/*
 * Builds the landscape product-family table and puts it under a dialog that can show a clicked
 * variant's details. invoke fixes the column sizes, the divider look and two text styles on each
 * composition. It then passes them, with the view-model state, the event callback and the caller's
 * two list states, to LandscapeRowsContent. The class keeps no state of its own. The scroll states
 * and detailedVariantItemHeight belong to the caller and are shared down the tree, so every part
 * that reads them sees the same values.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDialogIfNecessary
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGrey7

class LandscapeDialogContent(
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    private val state: NgProductFamilyViewModel.State,
    private val data: NgProductFamilyViewModel.State.Data,
    private val lazyRowListState: LazyListState,
    private val lazyColumnListState: LazyListState,
    private val detailedVariantItemHeight: MutableState<Dp>

) {

    /**
     * Runs again on each recomposition. Only the divider colour and the text styles read the
     * theme, so only they follow theme changes. The sizes are constants.
     */
    @Composable
    operator fun invoke() {

        // Used only by the header row, together with titlePadding.
        val titlesHeight = 70.dp
        val titlePadding = Spacing.S

        // Passed to both the header row and the data row, so the first column lines up between
        // them. Changing it here moves it in both rows.
        val firstColumnWidth = 140.dp
        // Height of each data item. It is given to the data row's sticky header and pager item,
        // not to the header row.
        val itemHeight = 46.dp
        val dividerColor = MaterialTheme.colors.fischerGrey7()
        // A 1 dp wide, full-height bar in the divider colour. It goes only to the data row, where
        // it separates columns.
        val verticalDividerModifier = Modifier
            .background(dividerColor)
            .fillMaxHeight()
            .width(1.dp)
        // Data cells and titles share the same colour and vertical centring, and titles add only
        // bold. Changing the base here changes both styles.
        val textStyleData = MaterialTheme.typography.body1.color(MaterialTheme.colors.colorTextNormal()).excactVerticalCentered()
        val textStyleDataTitle =
            MaterialTheme.typography.body1.color(MaterialTheme.colors.colorTextNormal()).bold().excactVerticalCentered()
        // onDismissRequest is remembered per onEvent, so a new dismiss callback is made only when
        // onEvent changes. The table is the content, the clicked variant's details are the dialog,
        // and visibility comes from state.
        DefaultDialogIfNecessary(
            showDialog = IsDetailedVariantShown(state),
            onDismissRequest = remember(onEvent) { DetailedVariantDialogDismissClick(onEvent) },
            dialogContent = { ShowDetailedProductContent(state, data, onEvent)() },
            content = {
                LandscapeRowsContent(
                    lazyRowListState,
                    dividerColor,
                    titlesHeight,
                    firstColumnWidth,
                    onEvent,
                    data,
                    titlePadding,
                    textStyleData,
                    lazyColumnListState,
                    verticalDividerModifier,
                    itemHeight,
                    textStyleDataTitle,
                    state,
                    detailedVariantItemHeight
                )()
            }
        )
    }
}
