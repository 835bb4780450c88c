package de.daldarel.profiberaterapp.fischer_connect.ui.common.interval_slider

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Thumb radius in dp, the same as the material slider's thumb.
 */
const val thumbRadius = 10

fun sliderThumbRadius(): Dp = thumbRadius.dp

/**
 * The material slider that also reports, after each layout, the centre of every step position
 * (both ends included) relative to its own top-left corner.
 */
@Composable
fun SliderModified(
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    onValueChangeFinished: () -> Unit,
    thumbPositions: (List<Offset>) -> Unit,
) {
    val thumbRadiusPx = with(LocalDensity.current) { sliderThumbRadius().toPx() }
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                // The track runs between the thumb centres at both ends, e.g. 300 px wide with a
                // 25 px radius and 3 positions gives x = 25, 150 and 275.
                val track = coordinates.size.width - 2 * thumbRadiusPx
                thumbPositions(List(steps + 2) { index ->
                    Offset(thumbRadiusPx + track * index / (steps + 1), coordinates.size.height / 2f)
                })
            },
        valueRange = valueRange,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished
    )
}
