/*
 * Wraps AreasScreen in AppTheme so a preview can pass any CmAreasViewModel.State and event handler
 * and see the screen with the app's styling.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.theme.AppTheme

@Composable
private fun AreasPreviewTheme(state: CmAreasViewModel.State, onEvent: (CmAreasViewModel.Event) -> Unit) {
    AppTheme {
        AreasScreen(state, onEvent)
    }
}
