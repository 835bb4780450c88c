/*
 * Adapts a callback taking Position into the (LayoutCoordinates) -> Unit shape that Compose layout
 * callbacks use.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

internal class PositionInRootListener(
    private val onPositionInRoot: (Position) -> Unit
) : (LayoutCoordinates) -> Unit {

    /**
     * On each call, packs the pixel offset relative to the root layout and the measured pixel size
     * into one Position.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        onPositionInRoot.invoke(
            Position(
                coordinates.positionInRoot(),
                coordinates.size
            )
        )
    }
}
