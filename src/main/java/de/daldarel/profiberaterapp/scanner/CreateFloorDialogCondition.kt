/*
 * Decides whether the floor-creation dialog should show, returning true only when the select state
 * is CreateFloor and its showCreateFloorDialog flag is set.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultFragment.SelectState

class CreateFloorDialogCondition(
    private val selectState: SelectState<*, *>,
) : () -> Boolean {

    override fun invoke(): Boolean {

        // The && short-circuits, so the cast runs only after the is-check succeeds.
        return selectState.state is SensorDiscAndSensorGatewayScannerResultViewModel.State.CreateFloor
                && (selectState.state as SensorDiscAndSensorGatewayScannerResultViewModel.State.CreateFloor).showCreateFloorDialog

    }

}
