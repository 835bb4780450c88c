/*
 * Holds an element's offset relative to the root and its size, both zero by default.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

data class Position (
    val rootOffset: Offset = Offset.Zero,
    val size: IntSize = IntSize.Zero
)
