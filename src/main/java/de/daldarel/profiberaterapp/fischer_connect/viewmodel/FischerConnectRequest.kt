/*
 * Declares one sealed request type that implements the Request interfaces of ten view models, so
 * the same value can be passed to any of them. Its single case accepts the data processing
 * agreement through the injected repository and then answers with a refresh event.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.DataProcessingAgreementRepository
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import org.koin.java.KoinJavaComponent

sealed class FischerConnectRequest :
    AreaViewModel.Request,
    ChartViewModel.Request,
    GatewayCreationProcessViewModel.Request,
    SensorAnchorViewModel.Request,
    SensorGatewayViewModel.Request,
    SensorPositionMapMarkerViewModel.Request,
    SensorDiscCreationProcessViewModel.Request,
    SensorDiscViewModel.Request,
    SensorDiscMeasurementItemViewModel.Request,
    SensorDiscPositionMapMarkerViewModel.Request {

    /**
     * The repository is resolved lazily from Koin on first use, so it must be registered before
     * acceptProcessingAgreement runs.
     */
    val repository: DataProcessingAgreementRepository by KoinJavaComponent.inject(DataProcessingAgreementRepository::class.java)

    object AcceptProcessingAgreement : FischerConnectRequest(),
        Equatable by ClassEquatable(AcceptProcessingAgreement::class) {
        suspend fun acceptProcessingAgreement(): FischerConnectEvent {
            repository.acceptProcessingAgreement()

            return CanRequestRefresh.RequestRefresh
        }

        fun toRequest(): Set<AcceptProcessingAgreement> = setOf(AcceptProcessingAgreement)
    }
}
