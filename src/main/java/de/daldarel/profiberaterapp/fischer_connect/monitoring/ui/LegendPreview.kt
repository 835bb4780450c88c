/*
 * Previews three legend labels, each a body1 Text on a solid colour background with the same
 * padding. Only the text and the colour differ between them.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun LegendPreview() {

    // Modifier order matters here: the first 4 dp padding lies outside the coloured area, the
    // background fills what remains, and the later 8 dp start and end padding keeps the text away
    // from the colour's left and right edges.
    Text(
        modifier = Modifier
            .padding(4.dp)
            .background(
                Color.Green
            )
            .padding(start = 8.dp, end = 8.dp),
        text = "IoTBox",
        style = MaterialTheme.typography.body1)

    Text(
        modifier = Modifier
            .padding(4.dp)
            .background(
                Color.Red
            )
            .padding(start = 8.dp, end = 8.dp),
        text = "Firestop",
        style = MaterialTheme.typography.body1)

    Text(
        modifier = Modifier
            .padding(4.dp)
            .background(
                Color.Blue
            )
            .padding(start = 8.dp, end = 8.dp),
        text = "Assembly",
        style = MaterialTheme.typography.body1)
}
