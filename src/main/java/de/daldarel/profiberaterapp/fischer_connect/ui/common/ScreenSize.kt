/*
 * Pairs a screen's width and height in dp as one value.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.unit.Dp

data class ScreenSize(
    val width: Dp,
    val height: Dp
)
