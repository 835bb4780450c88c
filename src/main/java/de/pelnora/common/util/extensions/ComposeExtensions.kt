/*
 * Converts raw pixel counts to Dp using the density of the current composition, so both overloads
 * must be called from composable code.
 */
package de.pelnora.common.util.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun pixelToDp(value: Int): Dp {
    with(LocalDensity.current) {
        return value.toDp()
    }
}

@Composable
fun pixelToDp(value: Float): Dp {
    with(LocalDensity.current) {
        return value.toDp()
    }
}
