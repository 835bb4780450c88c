/*
 * Paints the camera focus overlay: it cuts a rounded square of side focusSize out of the centre of
 * the draw area, then draws a small dot at that same centre.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Suppress("FunctionName")
internal class CameraScreenFocusFrameDraw(
    private val focusSize: Dp,
    private val borderColor: Color
) : ((DrawScope) -> Unit) {
    override fun invoke(canvas: DrawScope) {
        with(canvas) {
            // BlendMode.Clear erases the pixels under the rectangle instead of filling them, so
            // borderColor does not show here; for example, a 400 by 800 px area with a 200 px
            // focus size gives a top-left corner of (100, 300).
            drawRoundRect(
                color = borderColor,
                topLeft = Offset(
                    x = (size.width - focusSize.toPx()) / 2,
                    y = (size.height - focusSize.toPx()) / 2
                ),
                size = Size(focusSize.toPx(), focusSize.toPx()),
                cornerRadius = CornerRadius(56.dp.toPx()),
                blendMode = BlendMode.Clear
            )
            // Without a center argument, drawCircle uses the centre of the draw area, which is
            // also the centre of the cut-out.
            drawCircle(
                radius = 3.dp.toPx(),
                color = borderColor
            )
        }
    }
}
