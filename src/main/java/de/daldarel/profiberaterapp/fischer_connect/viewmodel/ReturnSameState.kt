/*
 * Every call returns the exact state it was constructed with, unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ReturnSameState(
    private val state: SensorDiscViewModel.State
) : () -> SensorDiscViewModel.State {

    override fun invoke(): SensorDiscViewModel.State =state
}
