/*
 * Defines a request shared by the request types of three view models. Its one object has the
 * injected repository accept the processing agreement, then returns RequestRefresh.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.DataProcessingAgreementRepository
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import org.koin.java.KoinJavaComponent

sealed class MonitoringRequest : CmSitesViewModel.Request,
    CmEditSiteViewModel.Request,
    CmAreasViewModel.Request {

    /**
     * Koin resolves this lazily on first access, so the repository must be registered by then.
     */
    val dataProcessingAgreementRepository: DataProcessingAgreementRepository by KoinJavaComponent.inject(
        DataProcessingAgreementRepository::class.java
    )

    /**
     * Singleton request whose equality is delegated to ClassEquatable built from its own class.
     */
    object AcceptProcessingAgreement : MonitoringRequest(),
        Equatable by ClassEquatable(AcceptProcessingAgreement::class) {

        // Suspends until the repository call returns; if that call throws, the exception
        // propagates and no event is returned.
        suspend fun acceptProcessingAgreement(): CommonEvent {
            dataProcessingAgreementRepository.acceptProcessingAgreement()
            return RequestRefreshEvent.RequestRefresh
        }
    }
}
