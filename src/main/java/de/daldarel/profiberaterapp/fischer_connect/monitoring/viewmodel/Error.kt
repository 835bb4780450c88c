/*
 * Maps exceptions from effects to events that every monitoring view model accepts. Cancellation is
 * checked first and becomes a plain request error. Backend errors with a known code become
 * dedicated events, and anything else becomes a request error carrying the exception.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.util.exceptions.BackendException

import java.util.concurrent.CancellationException

sealed interface Error : CmSitesViewModel.Event,
    CmEditSiteViewModel.Event,
    CmAreasViewModel.Event {

    object InvalidatedAccessToken : Error
    object ProcessingAgreementDenied : Error
    object UpdateRequired : Error

    companion object {
        fun factory(exception: Exception): Error = when {
            // On the JVM, kotlinx coroutine cancellation uses this same CancellationException
            // class, so cancelled requests end up here.
            exception is CancellationException -> RequestErrorEvent.RequestError(exception)

            exception is BackendException
                    && exception.code == BackendException.ErrorCode.NOT_AUTHORIZED ->
                InvalidatedAccessToken
            exception is BackendException
                    && exception.code == BackendException.ErrorCode.PROCESSING_AGREEMENT ->
                ProcessingAgreementDenied
            exception is BackendException
                    && exception.code == BackendException.ErrorCode.UPDATE_REQUIRED ->
                UpdateRequired


            else -> RequestErrorEvent.RequestError(exception)
        }

    }
}
