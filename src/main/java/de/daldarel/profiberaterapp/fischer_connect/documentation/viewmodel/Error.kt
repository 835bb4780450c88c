/*
 * Defines the error events shared by several site and documentation view models, so one value can
 * be emitted as an event of any of them. The factory maps an exception to one of these events.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.util.exceptions.BackendException
import java.util.concurrent.CancellationException

sealed interface Error :
    CdSitesViewModel.Event,
    CdEditSiteViewModel.Event,
    CdSiteViewModel.Event,
    CdAreaViewModel.Event,
    CdEditFirestopDocumentViewModel.Event {
    object InvalidatedAccessToken : Error
    object ProcessingAgreementDenied : Error
    object UpdateRequired : Error

    companion object {
        /**
         * CancellationException is checked first and becomes a plain RequestError. Backend codes
         * for authorization, processing agreement and required update map to their own objects,
         * and every other exception falls through to RequestError.
         */
        fun factory(exception: Exception): Error = when {
            exception is CancellationException ->
                RequestErrorEvent.RequestError(exception)
            exception is BackendException && exception.code == BackendException.ErrorCode.NOT_AUTHORIZED ->
                InvalidatedAccessToken
            exception is BackendException && exception.code == BackendException.ErrorCode.PROCESSING_AGREEMENT ->
                ProcessingAgreementDenied
            exception is BackendException && exception.code == BackendException.ErrorCode.UPDATE_REQUIRED ->
                UpdateRequired

            else ->
                RequestErrorEvent.RequestError(exception)
        }
    }
}
