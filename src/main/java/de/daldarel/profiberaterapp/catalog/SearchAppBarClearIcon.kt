/*
 * Draws a white close icon that empties the search text when tapped, and shows it only while some
 * text is entered.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.compose.SearchText

@Composable
internal fun SearchAppBarClearIcon(
    searchText: String,
    onUpdate: (SearchText) -> Unit
) {
    // Empty text composes nothing, so the icon disappears as soon as the text is cleared.
    if (searchText.isNotEmpty()) {
        // Remembered per onUpdate so recompositions reuse one click lambda; it sends an empty
        // SearchText rather than a raw string.
        val onClick: () -> Unit = remember(onUpdate) { { onUpdate(SearchText("")) } }
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = onClick),
            tint = MaterialTheme.colors.white()
        )
    }
}
