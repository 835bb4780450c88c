/*
 * Wraps screen content in slide animations that play once it is composed. Both public composables
 * delegate to the private one, which starts hidden and copies shouldStartAnimation into its
 * visibility state inside a LaunchedEffect keyed on that flag. AnimatedVisibility then slides the
 * content in after the first composition and slides it out if the flag later turns false.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun AnimateScreenHorizontal(shouldStartAnimation: Boolean = true, content: @Composable () -> Unit) {
    AnimateScreen(shouldStartAnimation) {
        content()
    }
}

@Composable
fun AnimateScreenVertical(shouldStartAnimation: Boolean = true, content: @Composable () -> Unit) {
    // The content starts one full height below its final position, so it slides up into place.
    AnimateScreen(
        shouldStartAnimation = shouldStartAnimation,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically()
    ) {
        content()
    }
}

/**
 * By default the content enters from the left, offset by its full width.
 */
@Composable
private fun AnimateScreen(
    shouldStartAnimation: Boolean = true,
    enter: EnterTransition = slideInHorizontally(initialOffsetX = { -it }),
    exit: ExitTransition = slideOutHorizontally(),
    content: @Composable () -> Unit
) {
    // Starting false gives AnimatedVisibility a change to animate; starting visible would show the
    // content with no enter transition.
    var isOpened by remember { mutableStateOf(false) }

    LaunchedEffect(shouldStartAnimation) {
        isOpened = shouldStartAnimation
    }

    AnimatedVisibility(
        visible = isOpened,
        enter = enter,
        exit = exit
    ) {
        content()
    }
}
