/*
 * Fills a lazy list with one clickable row per detailed variant, then one trailing pager item. The
 * class is itself a function over LazyListScope, so an instance can be passed straight to a lazy
 * column as its content, and invoke adds the rows first and the pager item last. Row clicks go
 * back through onEvent as DetailedVariantItemClicked. The pager item draws only while state is
 * LoadNextDetailedVariantPage, and its height comes from the shared detailedVariantItemHeight
 * state.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event.Ui.Landscape.DetailedVariantItemClicked
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State.LoadNextDetailedVariantPage
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground

internal class DetailedVariantsColumnContent(
    private val data: State.Data,
    private val itemHeight: Dp,
    private val onEvent: (Event) -> Unit,
    private val textStyleDataTitle: TextStyle,
    private val state: State,
    private val detailedVariantItemHeight: MutableState<Dp>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        val items = data.detailedVariants.items

        // Keys come from item.id, so ids must be unique in the list, since lazy lists reject
        // duplicate keys. The constant contentType puts every row in one type, so compositions can
        // be reused between any rows.
        lazyColumn.itemsIndexed(
            items = items,
            key = { _, item -> item.id },
            contentType = { _, _ -> 1 },
        ) { index, item ->
            Row(
                modifier = Modifier
                    .background(itemBackground(index))
                    .height(itemHeight)
                    .fillMaxWidth()
                    .clickable {
                        onEvent(DetailedVariantItemClicked(item))
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null name shows as empty text, and the row stays clickable.
                Text(
                    text = item.name?.value.orEmpty(),
                    modifier = Modifier.padding(horizontal = Spacing.L),
                    style = textStyleDataTitle,
                )
            }
        }

        // Placeholder row shown while the next page of detailed variants is loading
        lazyColumn.item(key = "Pager") {
            // The pager item is always added after the last variant. Outside the loading state it
            // composes nothing and so takes no height.
            if (state is LoadNextDetailedVariantPage) {
                // The height is read from the MutableState while composing, so a new value set
                // elsewhere resizes this box.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colors.defaultBackground())
                        .fillMaxWidth()
                        .height(detailedVariantItemHeight.value),
                )
            }
        }
    }
}
