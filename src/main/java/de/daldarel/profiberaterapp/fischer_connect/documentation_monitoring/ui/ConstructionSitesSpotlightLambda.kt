/*
 * Turns a list item's reported Position into a spotlight check, so it can go wherever a (Position)
 * -> Unit callback is expected. The constructor captures the fully-visible-item tracker, this
 * item's index, the title and the density. Each invoke forwards them with the position to
 * onSpotlightVisibleIndex, which may report a SpotlightDescription through onSpotlightDetected.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onSpotlightVisibleIndex
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem

internal class ConstructionSitesSpotlightLambda(
    private val firstVisibleItemIndex: FullyFirstVisibleItem?,
    private val index: Int,
    private val spotLightTitle: String,
    private val density: Density,
    private val onSpotlightDetected: (SpotlightDescription) -> Unit,
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        // Without a tracker the safe call skips the check and invoke does nothing; the identifier
        // is fixed and the arrangement is always vertical.
        firstVisibleItemIndex?.onSpotlightVisibleIndex(
            identifier = "FirstListItem",
            index = index,
            position = position,
            spotLightTitle = spotLightTitle,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            density = density,
            onSpotlightDetected = onSpotlightDetected
        )
    }
}
