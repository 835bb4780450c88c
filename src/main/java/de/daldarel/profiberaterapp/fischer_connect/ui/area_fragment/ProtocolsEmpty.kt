/*
 * Empty-state composable for the protocols tab; it only delegates to NoProtocolsContentScreen.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.runtime.Composable

@Composable
fun ProtocolsEmpty() {
    NoProtocolsContentScreen()
}
