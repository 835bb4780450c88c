/*
 * Draws small filled circles. Dot paints one circle in a square Canvas of the given size. Dots
 * sets three of them side by side in a Row, each centred vertically, with 4 dp of end padding
 * after the first two.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Dot(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    size: Dp = 4.dp
) {
    // The size comes after the caller's modifier, and drawCircle with no radius uses half the
    // shorter side, so the default 4 dp gives a 2 dp radius.
    Canvas(modifier.size(size)) {
        drawCircle(color)
    }
}

@Composable
fun Dots(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary
) {
    Row(
        modifier = modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes before Dot's size, so each padded dot takes 8 dp. With default sizes the
        // row is 8 + 8 + 4 = 20 dp wide.
        Dot(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 4.dp), color = color
        )
        Dot(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 4.dp), color = color
        )
        // The last dot has no end padding, so the row ends at the edge of the final circle.
        Dot(
            modifier = Modifier
                .align(Alignment.CenterVertically), color = color
        )
    }
}
