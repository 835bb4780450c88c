package de.daldarel.profiberaterapp.app_version

import androidx.compose.runtime.Composable

@Suppress("PropertyName")
object ComposableSingletonsAppVersionFragmentKt {
    internal val lambda_1: @Composable (AppVersionViewModel.State, (AppVersionViewModel.Event) -> Unit) -> Unit = { state, _ ->
        if (state is AppVersionViewModel.State.Show) {
            Show(state)
        }
    }
}
