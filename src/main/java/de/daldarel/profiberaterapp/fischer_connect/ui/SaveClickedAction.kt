/*
 * Dispatches the SaveClicked UI event to the injected callback on every invocation; as a () ->
 * Unit it fits any plain click handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

/**
 * Sends event if save button is clicked.
 */
class SaveClickedAction(private val onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit) : () -> Unit {
    override fun invoke() = sendSaveClicked()

    private fun sendSaveClicked() =
        SensorDiscCreationProcessViewModel.Event.Ui.SaveClicked.let(onEvent)
}
