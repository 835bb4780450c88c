/*
 * Reads the current configuration's screen dimensions in dp and sorts each axis into a WindowType.
 * rememberScreenSize must run inside composition. The two extensions are ordinary functions that
 * can be called on its result anywhere.
 */
@file:JvmName("ScreenSizeKt")

package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun rememberScreenSize(): ScreenSize {
    val configuration = LocalConfiguration.current

    // Keyed on configuration, so a new configuration object re-creates the state instead of
    // keeping the old dimension.
    val width by remember(configuration) { mutableStateOf(configuration.screenWidthDp.dp) }
    val height by remember(configuration) { mutableStateOf(configuration.screenHeightDp.dp) }

    return ScreenSize(width, height)
}

fun ScreenSize.screenWidthType(): WindowType =
    when {
        // Limits are exclusive upper bounds: 599.dp is Compact, 600.dp Medium, 840.dp Large.
        width < 600.dp -> WindowType.Compact
        width < 840.dp -> WindowType.Medium
        else -> WindowType.Large
}

fun ScreenSize.screenHeightType(): WindowType =
    when {
        height < 600.dp -> WindowType.Compact
        // Height allows Medium up to 900.dp, so 850.dp is Medium here but Large as a width.
        height < 900.dp -> WindowType.Medium
        else -> WindowType.Large
    }
