/*
 * One event type that every documentation view model listed here accepts as its own Event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

sealed interface CommonDocumentationEvent :
    CdSitesViewModel.Event,
    CdEditSiteViewModel.Event,
    CdSiteViewModel.Event,
    CdAreaViewModel.Event,
    CdEditFirestopDocumentViewModel.Event {
    /**
     * A single shared object, so all view models match the same instance.
     */
    object AcceptDataProcessingAgreement : CommonDocumentationEvent
}
