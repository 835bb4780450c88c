/*
 * Renders the construction sites screen inside AppTheme. It sets the app bar title and subtitle
 * from string resources, then draws ConstructionSitesScreen with the given state and event
 * callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.pelnora.common.feedbacksystem.android.AppBarTitle

internal object CmSitesScreenLambda : @Composable (CmSitesViewModel.State, (CmSitesViewModel.Event) -> Unit) -> Unit {
    @Composable
    override fun invoke(
        state: CmSitesViewModel.State,
        onEvent: (CmSitesViewModel.Event) -> Unit,
    ) {
        AppTheme {
            // AppBarTitle runs before the screen content within the same AppTheme block, so both
            // are drawn under the app theme.
            AppBarTitle(
                title = stringResource(R.string.fc_sites),
                subTitle = stringResource(R.string.fc_fischer_connect),
            )
            // onEvent is passed through unchanged, so each event the screen emits reaches the
            // caller's handler directly.
            ConstructionSitesScreen(
                state = state,
                onEvent = onEvent
            )
        }
    }
}
