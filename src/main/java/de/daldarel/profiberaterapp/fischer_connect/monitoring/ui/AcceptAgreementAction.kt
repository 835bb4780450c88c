/*
 * Wraps the view model's event handler as a no-argument action that sends the common
 * data-processing-agreement event each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CommonEvent

/**
 * Accept the data processing agreement
 */
internal class AcceptAgreementAction(
    private val onEvent: (CmEditSiteViewModel.Event) -> Unit)
    : () -> Unit {
    override fun invoke() {
        onEvent(CommonEvent.AcceptDataProcessingAgreement)
    }
}
