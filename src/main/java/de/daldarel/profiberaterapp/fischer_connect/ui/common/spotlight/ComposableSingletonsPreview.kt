/*
 * Holds five composable lambdas that each call Background() and then SpotlightScreen with a
 * spotlight set built from one text, plus an empty {} as the second argument. Lambdas 1 and 2 use
 * spotlights_topLeftRight_leftRightCenter, 3 and 4 use spotlight_bottomLeftRight, and 5 uses
 * spotlight_rectangle.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen

internal val lambda1: @Composable () -> Unit = {
    Background()
    SpotlightScreen(
        spotlights_topLeftRight_leftRightCenter("Lorem ipsum dolor sit amet, consetetur"),
        {}
    )
}

/**
 * Pairs with lambda1 on the same builder but passes a longer text, joined from three literals into
 * one string.
 */
internal val lambda2: @Composable () -> Unit = {
    Background()
    SpotlightScreen(
        spotlights_topLeftRight_leftRightCenter(
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                "Etiam dictum laoreet magna, sed efficitur eros " +
                "elementum in."),
        {}
    )
}

internal val lambda3: @Composable () -> Unit = {
    Background()
    SpotlightScreen(
        spotlight_bottomLeftRight("Lorem ipsum dolor sit amet, consetetur"),
        {}
    )
}

/**
 * Pairs with lambda3 on the same builder but passes the longer three-part text.
 */
internal val lambda4: @Composable () -> Unit = {
    Background()
    SpotlightScreen(
        spotlight_bottomLeftRight(
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                "Etiam dictum laoreet magna, sed efficitur eros " +
                "elementum in."),
        {}
    )
}

internal val lambda5: @Composable () -> Unit = {
    Background()
    SpotlightScreen(
        spotlight_rectangle("Lorem ipsum dolor sit amet, consetetur"),
        {}
    )
}
