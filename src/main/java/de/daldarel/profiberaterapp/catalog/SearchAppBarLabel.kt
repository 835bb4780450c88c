/*
 * Renders the localized search string resource as Text, styled with the text style the caller
 * passes in, and keeps no state.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import de.daldarel.profiberaterapp.R

@Composable
internal fun SearchAppBarLabel(textStyle: TextStyle) {
    Text(
        text = stringResource(id = R.string.search),
        style = textStyle
    )
}
