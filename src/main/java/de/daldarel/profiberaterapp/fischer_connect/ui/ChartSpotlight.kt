/*
 * Records a spotlight for the chart once its on-screen position is known. Calling it with the
 * chart's position builds a spotlight description from that position, the title and the density,
 * and stores it in the shared spotlight list.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.chartSpotlight

internal class ChartSpotlight(
    private val chartSpotlightTitle: String,
    private val density: Density,
    private val spotlights: MutableState<List<SpotlightDescription>>
) : (Position) -> Unit {
    override fun invoke(chartPosition: Position) {
        // Assigns a fresh list back to the MutableState, which is what notifies composables that
        // read it.
        spotlights.value = spotlights.value.addOrUpdate(
            chartPosition.chartSpotlight(
                title = chartSpotlightTitle,
                density = density
            )
        )
    }
}
