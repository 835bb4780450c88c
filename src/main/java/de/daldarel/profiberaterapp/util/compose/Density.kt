/*
 * Converts Compose geometry between dp and pixels for a given Density. Each function runs inside
 * density.run so that Density's own conversions apply, and the functions come in mirrored pairs
 * (Offset/DpOffset, Size/DpSize, IntSize/DpSize).
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

fun Dp.toPx(density: Density): Float = density.run {
    toPx()
}

/**
 * roundToInt rounds halves upward, e.g. 10.5px becomes 11.
 */
fun Dp.toPxInt(density: Density): Int = toPx(density).roundToInt()

/**
 * Divides pixels by density, e.g. 30px at density 3.0 gives 10dp.
 */
fun Int.toDp(density: Density): Dp = density.run {
    toDp()
}

fun Float.toDp(density: Density): Dp = density.run {
    toDp()
}

fun Offset.toDpOffset(density: Density): DpOffset = density.run {
    DpOffset(x.toDp(), y.toDp())
}

fun DpOffset.toOffset(density: Density): Offset = density.run {
    Offset(x.toPx(), y.toPx())
}

fun Size.toDpSize(density: Density): DpSize = density.run {
    DpSize(width.toDp(), height.toDp())
}

fun DpSize.toSize(density: Density): Size = density.run {
    Size(width.toPx(), height.toPx())
}

fun IntSize.toDpSize(density: Density): DpSize = density.run {
    DpSize(
        width.toDp(),
        height.toDp(),
    )
}

/**
 * Each axis is rounded separately, e.g. a width of 10.3dp at density 2.0 gives 20.6px, stored as
 * 21.
 */
fun DpSize.toIntSize(density: Density): IntSize = density.run {
    IntSize(
        width.toPx().roundToInt(),
        height.toPx().roundToInt(),
    )
}
