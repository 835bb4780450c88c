/*
 * Wraps onEvent as a no-argument function that sends SetTareValueButtonClicked to onEvent each
 * time it is called.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

class SetTareButtonClick(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(SensorDiscViewModel.Event.Ui.SetTareValueButtonClicked)
    }

}
