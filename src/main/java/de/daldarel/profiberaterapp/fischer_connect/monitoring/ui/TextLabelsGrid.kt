/*
 * Adds one centred text cell per string to a lazy grid and looks up each label by its list index.
 * An empty list adds no cells.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign

internal class TextLabelsGrid(val items: List<String>) : (LazyGridScope) -> Unit {

    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        return lazyVerticalGrid.items(items.size) { index ->
            Text(
                text = items[index],
                textAlign = TextAlign.Center
            )
        }
    }
}
