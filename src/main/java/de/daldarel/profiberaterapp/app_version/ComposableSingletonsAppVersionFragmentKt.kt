/*
 * Holds a screen lambda that draws content only for the Show state, passing it to Show. Every
 * other state draws nothing, and the event callback is ignored.
 */
package de.daldarel.profiberaterapp.app_version

import androidx.compose.runtime.Composable

object ComposableSingletonsAppVersionFragmentKt {
    internal val screen: @Composable (AppVersionViewModel.State, (AppVersionViewModel.Event) -> Unit) -> Unit = { state, _ ->
        if (state is AppVersionViewModel.State.Show) {
            Show(state)
        }
    }
}
