/*
 * Draws one lazy-list item as a row with two parts: a cell of the given height and first-column
 * width holding a centered filter button, then a divider strip in the given color. Sizes, color
 * and the event callback are fixed at construction, and button clicks reach that callback through
 * a FilterButtonClick.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground

internal class ProductFamilyStickyHeader(
	private val titlesHeight: Dp,
	private val firstColumnWidth: Dp,
	private val dividerColor: Color,
	private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) {

	// Header cell with the filter button above the first column, followed by a 1dp divider.
	@Composable
	operator fun LazyItemScope.invoke() {
		Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
			// The cell's TopStart alignment is overridden for the button by its own Center
			// alignment.
			Box(
				modifier = Modifier
					.background(MaterialTheme.colors.defaultBackground())
					.height(titlesHeight)
					.width(firstColumnWidth),
				contentAlignment = Alignment.TopStart
			) {
				// The remember call keeps the same click handler across recompositions and builds
				// a new one only when onEvent changes.
				FilterButton(
					modifier = Modifier.align(Alignment.Center),
					color = MaterialTheme.colors.colorTextNormal(),
					onClick = remember(onEvent) { FilterButtonClick(onEvent) }
				)
			}
			// The divider uses the same titlesHeight as the cell, so both parts stay the same
			// height.
			Box(
				modifier = Modifier
					.background(dividerColor)
					.height(titlesHeight)
					.width(1.dp)
			)
		}
	}

}
