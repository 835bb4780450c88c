/*
 * Callback that takes a Position and replaces the shared spotlight list with the tab-bar spotlight
 * for that position, using density and resources to build it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.res.Resources

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate

internal class PositionSpotlightHandler(
    private val state: CdAreaViewModel.State,
    private val density: Density,
    private val resources: Resources,
    private val spotlightsDelegate: MutableState<List<SpotlightDescription>>
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        // Does nothing while the state is ShowSpotlights, so the list does not change while
        // spotlights are being shown.
        if (state is CdAreaViewModel.State.ShowSpotlights) {
            return
        }
        // Clearing the list first drops any earlier spotlights before the new one is merged in.
        spotlightsDelegate.value = emptyList()

        position.tabBarSpotLight(
            density,
            resources
        ).also { spotLight ->
            spotlightsDelegate.value =
                spotlightsDelegate.value
                    .addOrUpdate(spotLight)
        }
    }
}
