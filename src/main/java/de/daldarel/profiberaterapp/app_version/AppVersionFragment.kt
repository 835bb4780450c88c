package de.daldarel.profiberaterapp.app_version

import androidx.compose.runtime.Composable
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

object AppVersionFragment : ViewModelFragment<AppVersionViewModel.State, AppVersionViewModel.Event, AppVersionViewModel.Request>(
    AppVersionViewModel::class
) {
    override val compose: @Composable (AppVersionViewModel.State, (AppVersionViewModel.Event) -> Unit) -> Unit =
        compose {
            // The content gets the full state, its data and the event callback.
            AppVersionContent(it, it.data, onEvent)
        }
}
