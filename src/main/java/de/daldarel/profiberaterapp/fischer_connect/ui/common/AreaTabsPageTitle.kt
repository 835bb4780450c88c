/*
 * Shows a page title as a full-width, centered h4 heading in the theme's normal text color, plus a
 * preview rendering a longer sample title.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.colorTextNormal

@Composable
fun AreaTabsPageTitle(title: Title) {
    Text(
        text = title.value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.XXL),
        style = MaterialTheme.typography.h4.copy(
            color = MaterialTheme.colors.colorTextNormal()
        ),
        textAlign = TextAlign.Center
    )
}

@Preview
@Composable
fun AreaTabsPageTitlePreview() {
    // A longer sample shows how the title lays out.
    AreaTabsPageTitle(title = Title("Some kind of a little longer title"))
}
