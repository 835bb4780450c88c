/*
 * Holds two fixed composable lambdas. The content lambda ignores the state and event callback it
 * receives and always draws Screen inside AppTheme, so what is shown never depends on state.
 */
package de.daldarel.profiberaterapp.util.services

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.theme.AppTheme

internal val ComposableSingletonsAppUpdateNeededFragment_screen: @Composable () -> Unit = {
    Screen()
}

internal val ComposableSingletonsAppUpdateNeededFragment_content: @Composable (
    AppUpdateNeededViewModel.State,
    (AppUpdateNeededViewModel.Event) -> Unit
) -> Unit = { _: AppUpdateNeededViewModel.State,
              _: (AppUpdateNeededViewModel.Event) -> Unit ->
    AppTheme {
        ComposableSingletonsAppUpdateNeededFragment_screen()
    }
}
