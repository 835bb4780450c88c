package de.daldarel.profiberaterapp.util

import androidx.compose.ui.unit.Dp

/**
 * Width and height are in density-independent pixels.
 */
internal data class Bounds(
    val width: Dp,
    val height: Dp
)

/**
 * Pixel extent of measured text.
 */
internal data class PxBounds(val width: Int, val height: Int)
