/*
 * Supplier that always yields the state captured at construction, whatever changes later.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private class ReturnCurrentState(
    private val state: State
): () -> State {
    override fun invoke(): State {
        return state
    }
}
