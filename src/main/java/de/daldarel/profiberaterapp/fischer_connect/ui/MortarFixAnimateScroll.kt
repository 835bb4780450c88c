/*
 * Starts an animated scroll of the given scroll state back to offset zero.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.ScrollState

internal suspend fun animateScrollToStart(scrollState: ScrollState) {
    scrollState.animateScrollTo(
        0,
    )
}
