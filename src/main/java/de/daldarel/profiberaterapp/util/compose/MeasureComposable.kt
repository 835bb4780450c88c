/*
 * Two layouts that measure first and compose second inside one SubcomposeLayout pass. One hands
 * measured content's size to a second composable. The other hands the widest text width to its
 * content.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Measures [contentBuffer] without drawing it and draws [measuredContentDraw] with its size.
 */
@Composable
fun MeasureComposable(
    contentBuffer: @Composable () -> Unit,
    measuredContentDraw: @Composable (DpSize) -> Unit,
) = SubcomposeLayout { constraints ->
    val measured = subcompose("measured", contentBuffer).map { it.measure(constraints) }
    // The size is the largest width and height over all children, 0 when there are none; children
    // of 100×20 and 60×40 px give 100×40 px, converted to dp.
    val size = DpSize(
        (measured.maxOfOrNull { it.width } ?: 0).toDp(),
        (measured.maxOfOrNull { it.height } ?: 0).toDp()
    )
    // Only these placeables are placed, so the buffer is measured but never drawn.
    val placeables = subcompose("content") { measuredContentDraw(size) }.map { it.measure(constraints) }
    layout(placeables.maxOfOrNull { it.width } ?: 0, placeables.maxOfOrNull { it.height } ?: 0) {
        // All children are stacked at the origin, in a layout as big as the largest one.
        placeables.forEach { it.place(0, 0) }
    }
}

/**
 * Hands [content] the width of the widest of [strings] in [style].
 */
@Composable
fun MeasureMaxWidthOfStrings(
    modifier: Modifier = Modifier,
    strings: List<String>,
    style: TextStyle,
    content: @Composable (Dp) -> Unit,
) {
    val textMeasurer = rememberTextMeasurer()
    SubcomposeLayout(modifier) { constraints ->
        val maxWidth = strings.maxOfOrNull { textMeasurer.measure(it, style).size.width }?.toDp() ?: 0.dp
        // An empty list gives 0.dp.
        val placeables = subcompose(Unit) { content(maxWidth) }.map { it.measure(constraints) }
        layout(placeables.maxOfOrNull { it.width } ?: 0, placeables.sumOf { it.height }) {
            var y = 0
            // Children are stacked top to bottom, so the layout's height is the sum of theirs.
            placeables.forEach { it.place(0, y); y += it.height }
        }
    }
}
