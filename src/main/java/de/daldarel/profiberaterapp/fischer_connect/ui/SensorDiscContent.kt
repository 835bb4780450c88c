/*
 * Composes the sensor disc screen as a map card plus a spotlight overlay that appears only while
 * the view-model state asks for it. The card's header colour, chart spotlight content, bottom
 * actions and list rows are all built from the same disc, state and event callback. Spotlight
 * descriptions live in one mutable state that the title handler and the chart content both
 * receive, and the overlay reads its current value.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapCardContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.theme.fischerGrey2

internal class SensorDiscContent(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
    private val dirty: Int,
    private val moreMenuSpotlightTitle: String,
    private val density: Density,
    private val spotlights: MutableState<List<SpotlightDescription>>,
    private val sensorDisc: CmSensorDisc,
    private val state: SensorDiscViewModel.State,
    private val chartSpotlightTitle: String,
    private val sectionModifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // A provider rather than a value, so the area map state is computed only when the card
        // calls it.
        val areaMapStateProvider: () -> AreaMapState = { areaMapState(state) }
        // Keyed on the callback, so the same action instance is reused across recompositions until
        // the callback changes.
        val closeSpotlight = remember(onEvent) { CloseSpotlightAction(onEvent) }
        // Rebuilt only when the title, density or spotlight state holder changes.
        val spotlightTitleHandler = remember(
            moreMenuSpotlightTitle,
            density,
            spotlights
        ) { SpotlightTitleHandler(moreMenuSpotlightTitle, density, spotlights) }
        MapCardContentScreen(
            areaMapState = areaMapStateProvider,
            onCloseSpotlight = closeSpotlight,
            onOptionsChange = spotlightTitleHandler,
            onAppearSpotlightTitle = {
                chartContent(
                    sensorDisc,
                    state,
                    onEvent,
                    dirty,
                    chartSpotlightTitle,
                    density,
                    spotlights
                )
            },
            top = MaterialTheme.colors.fischerGrey2(),
            bottom = washerCardActions(sensorDisc, state.data.changedName ?: "", onEvent),
            content = MapCardContentItems(sensorDisc, sectionModifier, onEvent, dirty),
        )
        // This remember has its own slot, so the overlay's close action is a separate instance
        // from the one given to the card.
        if (state is SensorDiscViewModel.State.ShowSpotlights) {
            SpotlightScreen(
                spotlights.value,
                remember(onEvent) { CloseSpotlightAction(onEvent) },
            )
        }
    }
}
