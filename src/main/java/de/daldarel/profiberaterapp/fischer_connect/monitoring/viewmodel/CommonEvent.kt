/*
 * An event shared by the sites, edit-site and areas view models' reducers.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

sealed interface CommonEvent : CmSitesViewModel.Event,
    CmEditSiteViewModel.Event,
    CmAreasViewModel.Event {
    object AcceptDataProcessingAgreement : CommonEvent
}
