/*
 * Renders one lazy-list row from the pair at the given index. The pair's first value is read as a
 * string resource and shown in the left style, and its second value is shown as given in the right
 * style. Both texts share one modifier and sit centered side by side.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

class NfcToolCenterRowItem(
    private val items: List<Pair<Int, String>>,
    private val modifier: Modifier,
    private val styleLeft: TextStyle,
    private val styleRight: TextStyle,
) {

    /**
     * As an extension on LazyItemScope, this can only be called inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside 0 until items.size throws, so the list's item count must match items.
        val item = items[index]
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(item.first),
                modifier = modifier,
                style = styleLeft,
            )
            Text(
                text = item.second,
                modifier = modifier,
                style = styleRight,
            )
        }
    }
}
