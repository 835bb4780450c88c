/*
 * Draws a filled circle in one color, using DrawScope defaults: centered, with a radius of half
 * the smaller side.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class StatusErrorCircleLambda(private val color: Color) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawCircle(
            color = color,
        )
    }
}
