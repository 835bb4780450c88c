/*
 * Renders one pager page as a vertically scrolling list with one row per detailed variant in data
 * and a single trailing item built by ItemContentLambda. Each variant row lays its attributes out
 * left to right in fixed-height boxes. Clicking a row sends DetailedVariantItemClicked for that
 * variant through onEvent. The caller owns the scroll position through lazyColumnListState, and
 * the rows and the trailing item share detailedVariantItemHeight.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.onHeightChanged

@Composable
internal fun LazyItemScope.ProductFamilyPagerItem(
   lazyColumnListState: LazyListState,
   data: NgProductFamilyViewModel.State.Data,
   detailedVariantItemHeight: MutableState<Dp>,
   onEvent: (NgProductFamilyViewModel.Event) -> Unit,
   itemHeight: Dp,
   textStyleData: TextStyle,
   firstColumnWidth: Dp,
   state: NgProductFamilyViewModel.State
) {
   LazyColumn(state = lazyColumnListState) {
      // Keys are list positions, so a row's remembered state follows its index, not its variant.
      // The trailing item's String key "Pager" cannot clash with these Int keys.
      itemsIndexed(
         items = data.detailedVariants.items,
         key = { index, _ -> index },
      ) { index, variant ->
         val itemBackground = itemBackground(index)
         // Every row reports into the one shared detailedVariantItemHeight, which ItemContentLambda
         // also receives.
         Row(
            modifier = Modifier
               .background(itemBackground)
               .onHeightChanged(detailedVariantItemHeight)
               .clickable { onEvent(NgProductFamilyViewModel.Event.Ui.Landscape.DetailedVariantItemClicked(variant)) },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
         ) {
            // Indents the first attribute column by Spacing.L.
            Spacer(modifier = Modifier.padding(start = Spacing.L))
            // Adds one box per attribute in the order of variant.attributes, so an empty attribute
            // list leaves a row holding only the spacer.
            variant.attributes.forEach { attribute ->
               Box(
                  modifier = Modifier
                     .background(itemBackground)
                     .width(columnWidth)
                     .height(itemHeight),
                  contentAlignment = Alignment.CenterStart,
               ) {
                  // The lambda given to AsComposable renders a value as Text in textStyleData.
                  attribute.valueList.AsComposable { value ->
                     Text(text = value, style = textStyleData)
                  }
               }
            }
         }
      }

      item(
         key = "Pager",
      ) {
         // ItemContentLambda returns a LazyItemScope extension, and calling it with this renders
         // it inside this item. It receives firstColumnWidth as the Dp's raw Float value.
         ItemContentLambda(
            firstColumnWidth = firstColumnWidth.value,
            data = data,
            detailedVariantItemHeight = detailedVariantItemHeight,
            state = state,
         )(this)
      }
   }
}
