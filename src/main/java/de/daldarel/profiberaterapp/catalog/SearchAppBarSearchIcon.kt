/*
 * Draws a white search icon clipped to a circle so its tap ripple stays round. A tap first
 * dismisses the soft keyboard and then runs the caller's search callback, which defaults to an
 * empty lambda.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.SoftwareKeyboardController
import de.daldarel.profiberaterapp.theme.white

/**
 * A null keyboard controller is allowed: the hide step is skipped and the search callback still
 * runs.
 */
@Composable
internal fun SearchAppBarSearchIcon(keyboardController: SoftwareKeyboardController?, onSearchClicked: () -> Unit = {}) {
    // Remembered per controller and callback, so recomposition keeps one click lambda until
    // either changes; tapping hides the keyboard and starts the search.
    val onClick: () -> Unit = remember(keyboardController, onSearchClicked) { { keyboardController?.hide(); onSearchClicked() } }
    // No content description is set, so accessibility services get no label for this icon.
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = null,
        modifier = Modifier
            .clip(CircleShape)
            .clickable(onClick = onClick),
        tint = MaterialTheme.colors.white()
    )
}
