/*
 * Wraps each edited washer name in Name and sends it to the injected callback as a NameChanged
 * event.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

/**
 * Sends name from washer when changed.
 */
class WasherNameChanged(private val onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit) : (String) -> String {
    override fun invoke(washerName: String): String = sendNameChanged(washerName)

    /**
     * Always returns an empty string, dispatching inside also before returning it.
     */
    private fun sendNameChanged(washerName: String): String = ""
        .also { SensorDiscCreationProcessViewModel.Event.Ui.NameChanged(Name(washerName)).let(onEvent) }
}
