/*
 * Draws a page heading centred across the full width, plus a preview of it for the IDE.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun PageTitle(title: String) {
    // The Box fills the width so that Center alignment places the Text in the horizontal middle.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            modifier = Modifier.padding(vertical = 16.dp),
            text = title,
            style = MaterialTheme.typography.h4,
        )
    }
}

@Preview
@Composable
fun PageTitlePreview() {
    // The sample title is shown only in the preview pane.
    PageTitle(title = "FireStop")
}
