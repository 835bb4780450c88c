/*
 * Wraps an event callback as a no-argument action that sends the data-processing agreement
 * acceptance event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent

/**
 * Holds only the callback, so every call sends the same event object.
 */
internal class AcceptAgreementAction(
    private val onEvent: (Event) -> Unit
) : Function0<Unit> {
    override
    fun invoke() {
        onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement)
    }
}
