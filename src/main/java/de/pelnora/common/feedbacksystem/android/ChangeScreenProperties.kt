package de.pelnora.common.feedbacksystem.android

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import de.pelnora.common.navigation.ChangeableScreenProperties
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.navigation.ScreenPropertiesImpl

/**
 * Can be used to change properties (like visibility of top or bottom app bar) of a screen.
 * @param screenProperties Contains properties to be changed.
 */
@Composable
fun ScreenProperties(screenProperties: ScreenProperties) = ScreenProperties(screenProperties.showTopBar, screenProperties.showBottomBar, screenProperties.showHamburgerMenu)

/**
 * Can be used to change properties (like visibility of top or bottom app bar) of a screen.
 * @param showTopBar Top bar visibility.
 * @param showBottomBar Bottom bar visibility.
 * @param showHamburgerMenu Hamburger menu visibility.
 */
@Composable
fun ScreenProperties(showTopBar: Boolean, showBottomBar: Boolean, showHamburgerMenu: Boolean) {
    // The hosting context must implement ChangeableScreenProperties, or nothing happens. Runs on
    // every recomposition, each time passing a new ScreenPropertiesImpl with all three flags.
    val context = LocalContext.current
    (context as? ChangeableScreenProperties)?.changeUiComponentVisibilities(ScreenPropertiesImpl(showTopBar, showBottomBar, showHamburgerMenu))
}
