/*
 * Holds immutable settings for one spotlight: an identifier, a title, a content arrangement, the
 * cut-out shape, a root-relative Offset and a dp shift for the bubble.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

data class SpotlightDescription(
    val identifier: Any = "",
    val title: String = "",
    val arrangement: Arrangement = Arrangement.Vertical,
    val shape: Shape = Shape.Circle(),
    val rootOffset: Offset = Offset.Zero,
    val bubbleShift: DpOffset = DpOffset.Zero,
    val add: Boolean = true
) {

    /**
     * Circle needs only a radius, which defaults to 50 dp; Rectangle has no defaults, so a size
     * and a corner radius must be given.
     */
    sealed interface Shape {
        data class Circle(val radius: Dp = 50.dp) : Shape
        data class Rectangle(val size: DpSize, val cornerRadius: Dp) : Shape
    }

    /**
     * Both options are singletons, and the sealed type lets a when expression over them be
     * exhaustive without an else branch.
     */
    sealed interface Arrangement {
        object Horizontal : Arrangement
        object Vertical : Arrangement
    }
}
