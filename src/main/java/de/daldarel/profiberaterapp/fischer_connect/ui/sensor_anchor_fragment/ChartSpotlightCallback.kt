/*
 * Turns each reported chart position into a spotlight description built from the title and
 * density, and stores it in a shared Compose state list so that composables reading that list
 * recompose.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate

private class ChartSpotlightCallback(
    private val chartSpotlightTitle: String,
    private val density: Density,
    private val spotlights: MutableState<List<SpotlightDescription>>,
) : (Position) -> Unit {
    override fun invoke(chartPosition: Position) {
        val description = chartSpotlight(chartPosition, chartSpotlightTitle, density)
        // Readers are notified only when value is set, so the list returned by addOrUpdate is
        // written back instead of being kept aside.
        spotlights.value = spotlights.value.addOrUpdate(description)
    }
}
