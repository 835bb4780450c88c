/*
 * Compose overlays that put a progress spinner over, or in place of, screen content, mostly only
 * after a delay so quick loads never flash one. The delayed variants share one pattern: a
 * remembered flag starts false and a LaunchedEffect sets it after the delay. Wrappers emit their
 * content first, so the spinner lies on top.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerRed
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Opaque full-screen spinner with no delay; it hides everything beneath it.
 */
@Composable
fun DefaultLoadingScreen() {
    Box(modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colors.defaultBackground()), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colors.fischerRed())
    }
}

@Composable
fun DefaultLoadingScreenIfNecessary(
    modifier: Modifier = Modifier,
    showLoadingScreen: () -> Boolean,
    time: Duration = 1.seconds,
    activated: Boolean = true,
    color: Color = MaterialTheme.colors.primary,
    onDisplay: @Composable () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        content()

        // Read during composition; once it returns false the delayed spinner leaves composition,
        // its timer is cancelled, and a later true restarts the full delay.
        if (showLoadingScreen()) {
            DefaultLoadingScreen(modifier = modifier, time = time, activated = activated, color = color, onDisplay = onDisplay)
        }
    }
}

@Preview
@Composable
fun DefaultLoadingScreenPreview() {
    AppTheme { DefaultLoadingScreen() }
}

@Composable
fun DefaultLoadingScreen(
    modifier: Modifier = Modifier,
    time: Duration = 1.seconds,
    activated: Boolean = true,
    color: Color = MaterialTheme.colors.primary,
    onDisplay: @Composable () -> Unit = {},
) {
    var showAfterDelay by remember { mutableStateOf(false) }

    // Keyed on Unit, the delay runs once per entry into composition, so a new time does not
    // restart it. activated is checked only afterwards: the timer still runs, but nothing shows.
    LaunchedEffect(Unit) {
        delay(time)
        showAfterDelay = true
    }

    if (showAfterDelay && activated) {
        // color's default was already taken from the caller's theme; AppTheme here supplies only
        // the background.
        AppTheme {
            Box(modifier = modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.defaultBackground()), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = color)
                onDisplay()
            }
        }
    }
}

@Composable
fun DefaultLoadingScreenWithContent(
    time: Duration = 1.seconds,
    activated: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    var showAfterDelay by remember {
        mutableStateOf(false)
    }

    // Here the spinner appears after time whether or not anything loads; only activated or removal
    // stops it.
    LaunchedEffect(Unit) {
        delay(time)
        showAfterDelay = true
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        content()

        if (showAfterDelay && activated) {
            AppTheme {
                DefaultLoadingScreen()
            }
        }
    }
}

@Composable
fun DefaultPagerLoadingScreen(
    modifier: Modifier = Modifier,
    activated: Boolean,
    time: Duration = 1.seconds,
    color: Color = MaterialTheme.colors.primary,
) {
    // Deactivating drops the remembered flag, so reactivating restarts both the delay and the
    // cover.
    if (activated) {
        var showProgressBar by remember {
            mutableStateOf(false)
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Until the delay ends, only the plain background box covers the area. Once the
            // spinner appears, onDisplay flips the flag and removes that cover. With time 1 s, a
            // 300 ms load shows only the background.
            DefaultLoadingScreen(modifier = modifier, time = time, color = color, onDisplay = {
                showProgressBar = true
            })

            if (!showProgressBar) {
                Box(modifier = modifier.background(color = MaterialTheme.colors.defaultBackground()))
            }
        }
    }
}

/**
 * Shows [content] and, after [delayDuration], overlays a loading indicator if [isVisible] is still true.
 */
@Composable
fun DefaultLoadingScreen(
    isVisible: Boolean,
    delayDuration: Duration = 1.seconds,
    color: Color = MaterialTheme.colors.primary,
    content: @Composable () -> Unit,
) {
    var show by remember { mutableStateOf(false) }

    // Every change restarts the delay, and show follows only after it, so hiding lags too. With
    // the 1 s default, if isVisible goes true and then false 2 s later, the spinner shows from 1 s
    // to 3 s.
    LaunchedEffect(isVisible) {
        delay(delayDuration)
        show = isVisible
    }

    content()

    if (show) {
        // A bare Color argument matches only the private overload below.
        DefaultLoadingScreen(color)
    }
}

@Composable
private fun DefaultLoadingScreen(color: Color = MaterialTheme.colors.primary) {
    // The empty click handler swallows touches meant for the content underneath
    Box(modifier = Modifier.fillMaxSize().clickable(onClick = {}), contentAlignment = Alignment.TopStart) {
        // With no background set, the content stays visible behind the spinner.
        CircularProgressIndicator(Modifier.align(Alignment.Center), color = color)
    }
}
