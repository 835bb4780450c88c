/*
 * Draws a speech-bubble outline for Compose: a rectangle with a small triangle sticking out of the
 * edge chosen by trianglePosition. The triangle lies inside the given size, so the body shrinks by
 * the triangle height on that side. createOutline works out where the triangle sits along each
 * edge, then passes one placement to the matching Path extension, which traces body and triangle
 * point by point before the path is closed.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import de.pelnora.common.util.extensions.exhaustive

internal class BubbleShape(
    density: Density,
    val trianglePosition: TrianglePosition,
    val triangleWidth: Dp = DEFAULT_TRIANGLE_WIDTH,
    val triangleHeight: Dp = DEFAULT_TRIANGLE_HEIGHT,
    val trianglePaddingFromBorder: Dp = DEFAULT_TRIANGLE_PADDING_FROM_BORDER
) : Shape {

    /**
     * The pixel sizes are set once here from the constructor's density, and createOutline uses
     * these instead of its own density argument.
     */
    private val widthTrianglePx = with(density) { triangleWidth.toPx() }
    private val heightTrianglePx = with(density) { triangleHeight.toPx() }
    private val trianglePaddingFromBorderPx = with(density) { trianglePaddingFromBorder.toPx() }

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path()

        val width = size.width
        // The bottom variants stop the body here so the tip reaches size.height: a 100px tall size
        // with a 12px triangle gives an 88px body.
        val heightWithoutTriangle = size.height - heightTrianglePx
        val centerX = size.width / 2
        val centerY = size.height / 2

        val halfWidthTrianglePx = widthTrianglePx / 2

        // This is the placement for the top and bottom edges. With a 36px triangle and 32px
        // padding, the left one spans 32 to 68 with its tip at 50, and on a 200px width the
        // centred one spans 82 to 118.
        val triangleLeftTopBottom = TriangleTopBottom(
            triangleLeft = trianglePaddingFromBorderPx,
            triangleRight = trianglePaddingFromBorderPx + widthTrianglePx,
            triangleCenter = trianglePaddingFromBorderPx + halfWidthTrianglePx
        )
        val triangleCenterTopBottom = TriangleTopBottom(
            triangleLeft = centerX - halfWidthTrianglePx,
            triangleRight = centerX + halfWidthTrianglePx,
            triangleCenter = centerX
        )
        // This mirrors the left placement from the right border, so triangleRight sits padding px
        // inside it.
        val triangleRightTopBottom = TriangleTopBottom(
            triangleRight = width - trianglePaddingFromBorderPx,
            triangleLeft = width - trianglePaddingFromBorderPx - widthTrianglePx,
            triangleCenter = width - trianglePaddingFromBorderPx - halfWidthTrianglePx
        )

        // In the side variants the triangle's width runs along the vertical edge, centred on half
        // the height.
        val triangleTopBottom = TriangleLeftRight(
            triangleUp = centerY - halfWidthTrianglePx,
            triangleDown = centerY + halfWidthTrianglePx,
            triangleCenter = centerY
        )

        path.reset()

        when (trianglePosition) {
            TrianglePosition.TopLeft -> path.topTriangleBubble(width, size.height, triangleLeftTopBottom)
            TrianglePosition.TopCenter -> path.topTriangleBubble(width, size.height, triangleCenterTopBottom)
            TrianglePosition.TopRight -> path.topTriangleBubble(width, size.height, triangleRightTopBottom)

            TrianglePosition.BottomLeft -> path.bottomTriangleBubble(
                width,
                heightWithoutTriangle,
                triangleLeftTopBottom
            )

            TrianglePosition.BottomCenter -> path.bottomTriangleBubble(
                width,
                heightWithoutTriangle,
                triangleCenterTopBottom
            )

            TrianglePosition.BottomRight -> path.bottomTriangleBubble(
                width,
                heightWithoutTriangle,
                triangleRightTopBottom
            )

            TrianglePosition.LeftCenter -> path.leftTriangleBubble(width, size.height, triangleTopBottom)
            TrianglePosition.RightCenter -> path.rightTriangleBubble(width, size.height, triangleTopBottom)
        }.exhaustive()

        // Closing adds the final edge back to the start, such as (0, height) to (0, 0) for the
        // bottom bubble, and no extension draws that edge itself.
        path.close()

        return Outline.Generic(path)
    }

    data class TriangleTopBottom(
        val triangleLeft: Float,
        val triangleCenter: Float,
        val triangleRight: Float
    )

    data class TriangleLeftRight(
        val triangleUp: Float,
        val triangleCenter: Float,
        val triangleDown: Float
    )

    /**
     * The path runs clockwise from the top-left corner. Here height is the body height, and the
     * tip lies heightTrianglePx below it.
     */
    fun Path.bottomTriangleBubble(
        width: Float,
        height: Float,
        triangle: TriangleTopBottom
    ) {
        moveTo(0f, 0f)
        lineTo(width, 0f)
        lineTo(width, height)
        lineTo(triangle.triangleRight, height)
        lineTo(triangle.triangleCenter, height + heightTrianglePx)
        lineTo(triangle.triangleLeft, height)
        lineTo(0f, height)
    }

    /**
     * The body starts heightTrianglePx down so the tip touches y = 0, and height is the full size
     * height.
     */
    fun Path.topTriangleBubble(
        width: Float,
        height: Float,
        triangle: TriangleTopBottom
    ) {
        moveTo(0f, heightTrianglePx)
        lineTo(triangle.triangleLeft, heightTrianglePx)
        lineTo(triangle.triangleCenter, 0f)
        lineTo(triangle.triangleRight, heightTrianglePx)
        lineTo(width, heightTrianglePx)
        lineTo(width, height)
        lineTo(0f, height)
    }

    /**
     * The body spans heightTrianglePx to width over the full height, and the tip is at x = 0.
     */
    fun Path.leftTriangleBubble(
        width: Float,
        height: Float,
        triangle: TriangleLeftRight
    ) {
        moveTo(heightTrianglePx, 0f)
        lineTo(width, 0f)
        lineTo(width, height)
        lineTo(heightTrianglePx, height)
        lineTo(heightTrianglePx, triangle.triangleDown)
        lineTo(0f, triangle.triangleCenter)
        lineTo(heightTrianglePx, triangle.triangleUp)
    }

    fun Path.rightTriangleBubble(
        width: Float,
        height: Float,
        triangle: TriangleLeftRight
    ) {
        // The body ends here so that the tip lands on x = width.
        val widthWithoutTriangle = width - heightTrianglePx

        moveTo(0f, 0f)
        lineTo(widthWithoutTriangle, 0f)
        lineTo(widthWithoutTriangle, triangle.triangleUp)
        lineTo(width, triangle.triangleCenter)
        lineTo(widthWithoutTriangle, triangle.triangleDown)
        lineTo(widthWithoutTriangle, height)
        lineTo(0f, height)
    }
}
