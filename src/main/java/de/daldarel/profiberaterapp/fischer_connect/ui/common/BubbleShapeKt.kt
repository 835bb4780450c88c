/*
 * Holds the default triangle sizes used by BubbleShape and two placement helpers. rectOffset finds
 * the bubble's top-left corner so its tip hits a given point. arrowPadding insets content by the
 * triangle height on the tip's side so it stays inside the body. Both line up with the shape only
 * when given the same sizes it was built with.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.toDpOffset
import de.pelnora.common.util.extensions.exhaustive

internal val DEFAULT_TRIANGLE_HEIGHT = 6.dp
internal val DEFAULT_TRIANGLE_WIDTH = 18.dp

internal val DEFAULT_TRIANGLE_PADDING_FROM_BORDER = Spacing.L

// Offset of the bubble so that its triangle tip lands on triangleOffsetPx
internal fun TrianglePosition.rectOffset(
    triangleOffsetPx: Offset,
    bubbleSize: IntSize,
    density: Density,
    triangleWidth: Dp = DEFAULT_TRIANGLE_WIDTH,
    trianglePaddingFromBorder: Dp = DEFAULT_TRIANGLE_PADDING_FROM_BORDER
): DpOffset {
    // Dp values are converted with the density passed in. bubbleSize is in pixels and covers the
    // whole shape, triangle included.
    val triangleWidthPx = with(density) { triangleWidth.toPx() }
    val trianglePaddingPx = with(density) { trianglePaddingFromBorder.toPx() }

    val rectOffsetPx = when (this) {
        // The tip sits padding plus half the triangle width from the left edge, so a tip at x 300
        // with 36px width and 32px padding puts the bubble at x 250. The y value stays, because
        // top tips sit at y = 0.
        TrianglePosition.TopLeft -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - (triangleWidthPx / 2) - trianglePaddingPx
        )

        TrianglePosition.TopCenter -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - (bubbleSize.width / 2)
        )

        TrianglePosition.TopRight -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - (bubbleSize.width - (triangleWidthPx / 2) - trianglePaddingPx)
        )

        // Bottom tips sit at the bubble's full height, so the bubble is raised by that much.
        TrianglePosition.BottomLeft -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - (triangleWidthPx / 2) - trianglePaddingPx,
            y = triangleOffsetPx.y - bubbleSize.height
        )

        TrianglePosition.BottomCenter -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - (bubbleSize.width / 2),
            y = triangleOffsetPx.y - bubbleSize.height
        )

        TrianglePosition.BottomRight -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - (bubbleSize.width - (triangleWidthPx / 2) - trianglePaddingPx),
            y = triangleOffsetPx.y - bubbleSize.height
        )

        TrianglePosition.LeftCenter -> triangleOffsetPx.copy(
            y = triangleOffsetPx.y - bubbleSize.height / 2
        )

        // The right tip is at x = width, so the bubble moves left by its whole width, while
        // LeftCenter keeps x because its tip is at x = 0.
        TrianglePosition.RightCenter -> triangleOffsetPx.copy(
            x = triangleOffsetPx.x - bubbleSize.width,
            y = triangleOffsetPx.y - bubbleSize.height / 2
        )
    }

    return rectOffsetPx.toDpOffset(density)
}

/**
 * Pads by the shape's default triangle height on the side that holds the tip.
 */
@Composable
internal fun TrianglePosition.arrowPadding(height: Dp = DEFAULT_TRIANGLE_HEIGHT) = when (this) {
    TrianglePosition.TopLeft -> Modifier.padding(top = height)
    TrianglePosition.TopCenter -> Modifier.padding(top = height)
    TrianglePosition.TopRight -> Modifier.padding(top = height)
    TrianglePosition.BottomLeft -> Modifier.padding(bottom = height)
    TrianglePosition.BottomCenter -> Modifier.padding(bottom = height)
    TrianglePosition.BottomRight -> Modifier.padding(bottom = height)
    TrianglePosition.LeftCenter -> Modifier.padding(start = height)
    TrianglePosition.RightCenter -> Modifier.padding(end = height)
}.exhaustive()
