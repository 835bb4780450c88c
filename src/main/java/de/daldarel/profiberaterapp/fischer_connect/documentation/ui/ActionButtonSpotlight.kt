/*
 * Adds or refreshes the action button's spotlight entry and passes the resulting list to
 * onSpotlightsUpdates. The entry is a horizontally arranged circle. Its upper offset comes from
 * plusMenuHeight, which is given the root offset read from the shared position state and the
 * screen density. A fixed -8 dp vertical shift is attached, and the list goes through addOrUpdate
 * so that it holds the entry under the id "ActionButton".
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight

private suspend fun actionButtonSpotlight(
    actionButtonSpotlightTitle: String,
    density: Density,
    inRootPositionedCenteredOffset: MutableState<Position>,
    onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    spotlights: List<SpotlightDescription>
) {
    // The root offset is read once, when this runs. A later change to the position state only
    // reaches the spotlight if this function is called again.
    onSpotlightsUpdates(
        addOrUpdate(
            spotlights = spotlights,
            element = SpotlightDescription(
                id = "ActionButton",
                title = actionButtonSpotlightTitle,
                arrangement = SpotlightDescription.Arrangement.Horizontal,
                shape = SpotlightDescription.Shape.Circle(),
                upperOper = plusMenuHeight(
                    inRootPositionedCenteredOffset = readRootPositionState(
                        inRootPositionedCenteredOffset
                    ).rootOffset,
                    density = density
                ),
                shift = DpOffset(
                    x = 0.dp,
                    y = (-8).dp
                )
            )
        )
    )
}
