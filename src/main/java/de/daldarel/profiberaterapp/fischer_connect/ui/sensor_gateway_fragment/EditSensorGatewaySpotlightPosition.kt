/*
 * Records where the more-menu spotlight should appear once the button's Position is known, storing
 * a circular, vertically arranged description in shared Compose state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight

private class EditSensorGatewaySpotlightPosition(
    private val moreButtonTitle: String,
    private val density: Density,
    private val spotlights: MutableState<List<SpotlightDescription>>,
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        // Assigning a new list to the state, instead of changing the old one, lets readers of
        // spotlights see the change, and the fixed "MoreMenu" identifier ties repeated calls to
        // one entry.
        spotlights.value = spotlights.value.addOrUpdate(
            SpotlightDescription(
                identifier = "MoreMenu",
                title = moreButtonTitle,
                arrangement = SpotlightDescription.Arrangement.Vertical,
                shape = SpotlightDescription.Shape.Circle(),
                rootOffset = position.rootOffset.plusMenuHeight(
                    density = density
                )
            )
        )
    }
}
