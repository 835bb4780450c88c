/*
 * Empty-state composable for the washers tab; it only delegates to NoWashersContentScreen.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.runtime.Composable

@Composable
fun WashersEmpty() {
    NoWashersContentScreen()
}
