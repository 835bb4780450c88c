/*
 * Binds the event callback into a parameterless function; every call sends the area-map edit event
 * and carries no data of its own.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel

private class EditAreaMapAction(
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(
            CdEditFirestopDocumentViewModel.Event.Ui.EditAreaMap
        )
    }
}
