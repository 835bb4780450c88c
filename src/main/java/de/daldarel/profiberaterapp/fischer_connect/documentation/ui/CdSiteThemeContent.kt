/*
 * Wraps AreasScreen in the app theme for the site view model's state and events.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme

@Suppress("ktlint:experimental:function-naming", "ktlint:function-naming")
internal val cdSiteThemeContent =
    @Composable
    fun(state: State, onEvent: (Event) -> Unit) {
        AppTheme {
            // State and onEvent pass through unchanged, so every event the areas screen raises
            // reaches the site view model's handler directly.
            AreasScreen(
                state = state,
                onEvent = onEvent,
            )
        }
    }
