/*
 * Defines error events shared by many view models and maps exceptions to them. factory checks the
 * exception in order. Three backend error codes map to their own singleton errors. Cancellations
 * and every other exception become a CanRequestError.RequestError.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.util.exceptions.BackendException
import java.util.concurrent.CancellationException

sealed interface Error :
    AreaViewModel.Event,
    BrowseCatalogSelectedArticlesFragmentViewModel.Event,
    ChartViewModel.Event,
    GatewayCreationProcessViewModel.Event,
    SensorAnchorViewModel.Event,
    SensorGatewayViewModel.Event,
    SensorPositionMapMarkerViewModel.Event,
    ShoppingCartViewModel.Event,
    SensorDiscCreationProcessViewModel.Event,
    SensorDiscViewModel.Event,
    SensorDiscMeasurementItemViewModel.Event,
    SensorDiscPositionMapMarkerViewModel.Event {
    object InvalidatedAccessToken : Error

    object ProcessingAgreementDenied : Error

    object UpdateRequired : Error

    companion object {
        fun factory(exception: Exception): Error = when {
            exception is CancellationException -> CanRequestError.RequestError(exception)
            // A BackendException with a code other than these three falls through to the generic
            // request error.
            exception is BackendException && exception.code == BackendException.ErrorCode.NOT_AUTHORIZED -> InvalidatedAccessToken
            exception is BackendException && exception.code == BackendException.ErrorCode.PROCESSING_AGREEMENT -> ProcessingAgreementDenied
            exception is BackendException && exception.code == BackendException.ErrorCode.UPDATE_REQUIRED -> UpdateRequired

            else -> CanRequestError.RequestError(exception)
        }
    }
}
