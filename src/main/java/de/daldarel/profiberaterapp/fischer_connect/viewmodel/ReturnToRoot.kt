/*
 * Supplier that always yields GoToRoot, sending the measurement item back to the root.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private object ReturnToRoot: () -> State {
    override fun invoke(): State {
        return State.GoToRoot
    }
}
