/*
 * Draws a speech-bubble container in Compose. DefaultTextBubble puts styled text into it, and
 * BubbleText builds the bubble from three nested boxes. The outer box takes the caller's modifier.
 * The middle box shadows and clips everything to BubbleShape. The inner box paints the background
 * and applies the modifier from trianglePosition.arrowPadding().
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.excactVerticalCentered

/**
 * The text draws its own background and XL padding inside the bubble. The defaults are 6.dp
 * elevation and a bottom-center triangle.
 */
@Composable
fun DefaultTextBubble(
    modifier: Modifier = Modifier,
    text: String,
    elevation: Dp = 6.dp,
    trianglePosition: TrianglePosition = TrianglePosition.BottomCenter
) {
    BubbleText(
        modifier = modifier,
        elevation = elevation,
        trianglePosition = trianglePosition
    ) {
        Text(
            text = text,
            modifier = Modifier
                .background(MaterialTheme.colors.defaultBackground())
                .padding(Spacing.XL),
            style = MaterialTheme.typography.subtitle2
                .color(MaterialTheme.colors.colorTextNormal())
                .excactVerticalCentered()
        )
    }
}

@Composable
fun BubbleText(
    modifier: Modifier = Modifier,
    elevation: Dp = 6.dp,
    trianglePosition: TrianglePosition,
    content: @Composable BoxScope.() -> Unit
) {
    // Composition locals can't be read inside the graphicsLayer lambda, so density is captured
    // here and handed to BubbleShape.
    val density = LocalDensity.current
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    shape = BubbleShape(density, trianglePosition)
                    // toPx works here because the graphicsLayer scope is itself a Density.
                    shadowElevation = elevation.toPx()
                    // Clipping cuts the content and background to the bubble outline, triangle
                    // included.
                    clip = true
                }
        ) {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colors.defaultBackground())
                    .fillMaxWidth()
                    .then(trianglePosition.arrowPadding())
            ) {
                this.content()
            }
        }
    }

}
