/*
 * Holds the shared dp spacing scale, from 2 to 64 dp, plus a 72 dp size named for floating action
 * buttons.
 */
package de.daldarel.profiberaterapp.theme

import androidx.compose.ui.unit.dp

object Spacing {

    val XXS = 2.dp
    val XS = 4.dp
    val S = 8.dp
    val M = 12.dp
    val L = 16.dp
    val XL = 24.dp
    val XXL = 32.dp
    val XXXL = 64.dp

    val FloatingActionButton = 72.dp
}
