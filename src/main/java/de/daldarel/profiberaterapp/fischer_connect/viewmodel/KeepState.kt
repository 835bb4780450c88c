/*
 * Returns the state it was built with, unchanged, on every invocation.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class KeepState(private val state: SensorAnchorViewModel.State) :
    () -> SensorAnchorViewModel.State {

    override fun invoke(): SensorAnchorViewModel.State = state
}
