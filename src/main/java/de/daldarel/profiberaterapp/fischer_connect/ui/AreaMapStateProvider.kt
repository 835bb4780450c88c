/*
 * Adapts a sensor disc view-model state into a no-argument function; each call returns that
 * state's area map state, read when called.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class AreaMapStateProvider(
    private val state: SensorDiscViewModel.State
) : () -> AreaMapState {
    override fun invoke(): AreaMapState {
        return state.data.areaMapState
    }
}
