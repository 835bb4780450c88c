/*
 * Turns measured layout positions into spotlight data. onSpotlightVisibleIndex builds a circular
 * spotlight anchored near the right edge of an item and reports it through a callback.
 * onInRootPositionedCenteredOffset reports a position moved to the centre of the measured element.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem
import de.daldarel.profiberaterapp.util.compose.isVisibleIndex
import de.daldarel.profiberaterapp.util.compose.toPx

internal fun FullyFirstVisibleItem.onSpotlightVisibleIndex(
    identifier: String,
    index: Int,
    position: Position,
    spotLightTitle: String,
    arrangement: SpotlightDescription.Arrangement,
    density: Density,
    onSpotlightDetected: (spotlight: SpotlightDescription) -> Unit
) {
    // Everything below runs inside isVisibleIndex for this index, so whether a spotlight is
    // reported depends on that check.
    isVisibleIndex(index) {
        val rootOffset = position.rootOffset
        val size = position.size
        // Spotlight origin: 28dp in from the right edge, vertically centred
        val x = rootOffset.x + size.width - 28.dp.toPx(density)
        // Example: an item at y 100 with height 40 gives y 120.
        val y = rootOffset.y + size.height / 2
        val spotlight = SpotlightDescription(
            identifier = identifier,
            title = spotLightTitle,
            arrangement = arrangement,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = rootOffset.copy(x = x, y = y).plusMenuHeight(density)
        )

        onSpotlightDetected(spotlight)
    }
}

internal fun Modifier.onInRootPositionedCenteredOffset(onIconPositioned: (position: Position) -> Unit) =
    onGloballyInRootPositioned { position ->
        val rootOffset = position.rootOffset
        val size = position.size
        // Only the offset moves to the centre and the size is passed on unchanged, so offset (10,
        // 20) with size 40 by 60 becomes (30, 50).
        onIconPositioned(Position(rootOffset.copy(x = rootOffset.x + size.width / 2, y = rootOffset.y + size.height / 2), size))
    }
