package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.Composable
import kotlin.time.Duration.Companion.seconds

/**
 * LoadingScreen
 */
internal val defaultLoadingScreenAfterOneSecond: @Composable () -> Unit = {
    DefaultLoadingScreen(
        time = 1.seconds,
    )
}
