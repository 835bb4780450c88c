/*
 * Swaps one composable for the next whenever the state value changes, running the enter and exit
 * animations of the new and old content at the same time.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/** Slides and fades the content horizontally whenever [state] changes */
@Composable
fun <S> VerticalInOutAnimation(
    state: S,
    content: @Composable (targetState: S) -> Unit
) {
    // New content starts one full width to the right and old content ends one full width to the
    // left, so everything moves leftwards; each slide and fade lasts 1000 ms with
    // FastOutSlowInEasing.
    AnimatedContent(
        targetState = state,
        content = { targetState -> content(targetState) },
        transitionSpec = {
            (slideInHorizontally(tween(durationMillis = 1000, easing = FastOutSlowInEasing)) { width -> width } +
                    fadeIn(tween(durationMillis = 1000, easing = FastOutSlowInEasing))) with (
                    slideOutHorizontally(tween(durationMillis = 1000, easing = FastOutSlowInEasing)) { width -> -width } +
                            fadeOut(tween(durationMillis = 1000, easing = FastOutSlowInEasing)))
        }
    )
}
