/*
 * Wraps the event callback as a no-argument function that sends the close-protocol UI event on
 * each call.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event

internal class CloseProtocolAction(
    private val onEvent: (Event) -> Unit
): () -> Unit {

    override fun invoke() =
        onEvent(Event.Ui.CloseProtocol)

}
