/*
 * Holds fixed icon dimensions in dp.
 */
package de.daldarel.profiberaterapp.theme

import androidx.compose.ui.unit.dp

/**
 * Icon sizes
 */
object IconSize {
    /**
     * The medium size.
     */
    val M = 60.dp
}
