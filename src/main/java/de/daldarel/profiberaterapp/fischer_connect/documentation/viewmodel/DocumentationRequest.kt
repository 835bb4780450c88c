/*
 * Defines a sealed request type that several view models accept as their Request. Its one object,
 * AcceptProcessingAgreement, asks the injected repository to accept the processing agreement and
 * then returns RequestRefresh.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.DataProcessingAgreementRepository
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

import org.koin.java.KoinJavaComponent

sealed class DocumentationRequest : CdSitesViewModel.Request, CdEditSiteViewModel.Request, CdSiteViewModel.Request, CdAreaViewModel.Request, CdEditFirestopDocumentViewModel.Request {

    /**
     * Koin's inject resolves the repository lazily, on first access rather than at construction.
     */
    internal val dataProcessingAgreementRepository: DataProcessingAgreementRepository by KoinJavaComponent.inject(DataProcessingAgreementRepository::class.java)

    object AcceptProcessingAgreement : DocumentationRequest(), Equatable by ClassEquatable(AcceptProcessingAgreement::class) {

        // This suspends until the repository call finishes; if that call throws, no refresh event
        // is returned.
        suspend fun acceptProcessingAgreement(): CommonDocumentationEvent {
            dataProcessingAgreementRepository
                .acceptProcessingAgreement()

            return RequestRefreshDocumentationEvent.RequestRefresh
        }

    }

}
