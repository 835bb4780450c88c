/*
 * Turns a no-argument click callback into one SetTareValueButtonClicked event sent to onEvent on
 * each call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

class SetTareValueButtonClickHandler(
    private val onEvent: (SensorDiscViewModel.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        SensorDiscViewModel.Event.Ui.SetTareValueButtonClicked.let(onEvent)
    }
}
