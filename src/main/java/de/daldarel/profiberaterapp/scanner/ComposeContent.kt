/*
 * Packs a fragment, one state snapshot and an event callback into a function object that can be
 * passed wherever a plain @Composable lambda is expected.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.State

private class ComposeContent(
    private val fragment: SensorDiscAndSensorGatewayScannerResultFragment,
    private val state: State,
    private val onEvent: (Event) -> Unit
) : @Composable () -> Unit {
    /**
     * Each call draws the fragment's ComposeLayout with the state fixed at construction, so a
     * newer state needs a new instance.
     */
    @Composable
    override operator fun invoke() = fragment.ComposeLayout(
        state = state,
        onEvent = onEvent,
    )
}
