/*
 * Hosts the update-required screen as a fragment bound to AppUpdateNeededViewModel, which turns
 * back presses into OnBackPressed events. Its bar settings are delegated to the given
 * ScreenProperties. Its compose content draws Screen and ignores the state and event handler it
 * receives.
 */
package de.daldarel.profiberaterapp.util.services

import androidx.compose.runtime.Composable

import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

class AppUpdateNeededFragment(val screenProperties: ScreenProperties?) :
    ViewModelFragment<AppUpdateNeededViewModel.State, AppUpdateNeededViewModel.Event, AppUpdateNeededViewModel.Request>(
        viewModelType = AppUpdateNeededViewModel::class,
        backPressedEvent = AppUpdateNeededViewModel.Event.Ui.OnBackPressed
    ), ScreenProperties by (screenProperties ?: object : ScreenProperties {
        // Without given properties, no bars are shown
        override val showTopBar: Boolean = false
        override val showBottomBar: Boolean = false
        override val showHamburgerMenu: Boolean = false
    }) {

    companion object {
        /**
         * With the default null, the fallback that hides all bars applies.
         */
        fun newInstance(screenProperties: ScreenProperties? = null) =
            AppUpdateNeededFragment(
                screenProperties
            )
    }

    override val compose: @Composable (AppUpdateNeededViewModel.State, (AppUpdateNeededViewModel.Event) -> Unit) -> Unit =
        compose { state, eventHandler ->
            Screen()
        }
}
