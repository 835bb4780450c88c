/*
 * Renders a design-time preview of DefaultTextBubble with fixed sample text inside a column 200 dp
 * wide and 100 dp high. The preview parameter on trianglePosition makes the tooling draw one
 * preview for each value that TrianglePositionProvider supplies.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.bubble_shape

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextBubble
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TrianglePosition

@Preview
@Composable
fun ShowBubbleWithText(
    @PreviewParameter(TrianglePositionProvider::class)
    trianglePosition: TrianglePosition
) {
    Column(
        modifier = Modifier
            .height(100.dp)
            .width(200.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The text stays the same in every rendered preview, so the only difference between them
        // is where the bubble's triangle sits.
        DefaultTextBubble(
            text = "Lorem ipsum dolor sit amet, consetetur",
            trianglePosition = trianglePosition,
        )
    }
}
