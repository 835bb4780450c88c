/*
 * Registers a circular, horizontally arranged spotlight for the more menu once its position is
 * reported, storing it in the shared spotlight list under the fixed identifier MoreMenu.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight

internal class MoreMenuSpotlight(
    private val moreMenuSpotlightTitle: String,
    private val density: Density,
    private val spotlights: MutableState<List<SpotlightDescription>>
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        // The fixed identifier ties every call to the same entry for addOrUpdate; the offset is
        // the reported root offset passed through plusMenuHeight with the current density.
        spotlights.value = spotlights.value.addOrUpdate(
            SpotlightDescription(
                identifier = "MoreMenu",
                title = moreMenuSpotlightTitle,
                arrangement = SpotlightDescription.Arrangement.Horizontal,
                shape = SpotlightDescription.Shape.Circle(),
                rootOffset = position.rootOffset.plusMenuHeight(density = density)
            )
        )
    }
}
