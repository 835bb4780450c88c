package de.daldarel.profiberaterapp.util

import androidx.compose.ui.unit.Dp

/**
 * Width and height are in density-independent pixels.
 */
internal data class Bounds(
    val width: Dp,
    val height: Dp
)
