/*
 * Wraps RemainingProvisioningTimeContent in AppTheme, so the screen's state and event callback
 * render with the app's theme.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.theme.AppTheme

internal val themedRemainingProvisioningTimeContent: @Composable (
    RemainingProvisioningTimeViewModel.State,
    (RemainingProvisioningTimeViewModel.Event) -> Unit
) -> Unit = { state, onEvent ->
    AppTheme {
        RemainingProvisioningTimeContent(state, onEvent)
    }
}
