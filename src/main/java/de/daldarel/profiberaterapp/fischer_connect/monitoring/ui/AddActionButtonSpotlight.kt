/*
 * Builds a circular, horizontally arranged spotlight for the action button from the row's last
 * stored position and hands the updated spotlight list to a callback. The size comes from the root
 * offset of that position.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight

internal suspend fun addActionButtonSpotlight(
    actionButtonSpotlightTitle: String,
    density: Density,
    positionState: MutableState<Position>,
    onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    spotlights: List<SpotlightDescription>
) {
    // The position is read once per call, so a later change to positionState only reaches the
    // spotlight when this function runs again.
    val position: Position = positionState.value
    // Every call uses the same id, and the y offset of -8 dp points toward the top of the screen
    // in Compose coordinates.
    val spotlight: SpotlightDescription = SpotlightDescription(
        id = "ActionButton",
        message = actionButtonSpotlightTitle,
        arrangement = SpotlightDescription.Arrangement.Horizontal,
        shape = SpotlightDescription.Shape.Circle(),
        size = plusMenuHeight(offset = position.rootOffset, density = density),
        animationOffset = DpOffset(x = 0.dp, y = (-8).dp)
    )
    val updatedSpotlights: List<SpotlightDescription> =
        addOrUpdate(list = spotlights, item = spotlight)
    onSpotlightsUpdates(updatedSpotlights)
}
