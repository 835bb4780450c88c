/*
 * Renders the washer card for a sensor disc inside a box scope, feeding it the overview metric
 * values from the view-model state. Clicks on the card go on as chart-click events. The card's
 * reported position becomes a chart spotlight entry in the shared spotlight list.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class MapCardContent(
    private val sensorDisc: CmSensorDisc,
    private val state: SensorDiscViewModel.State,
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
    private val dirty: Int,
    private val chartSpotlightTitle: String,
    private val density: Density,
    private val spotlights: MutableState<List<SpotlightDescription>>
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Callbacks are wrapped in remember, keyed on the values they capture, so the same
        // instances are passed across recompositions unless one of those inputs changes.
        WasherCard(
            measuringPoint = sensorDisc,
            values = state.data.overviewMetricValues,
            cardClicked = remember(onEvent) { ChartClick(onEvent) },
            onRootPositionWithin = remember(
                chartSpotlightTitle,
                density,
                spotlights
            ) { ChartSpotlight(chartSpotlightTitle, density, spotlights) }
        )
    }
}
