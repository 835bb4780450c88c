/*
 * Wraps an exception in a request error event, so it fits wherever an exception-to-error function
 * is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private object RequestErrorFactory : (Exception) -> CdRoomViewModel.Event.Error.RequestError {

    override fun invoke(exception: Exception): CdRoomViewModel.Event.Error.RequestError {
        return CdRoomViewModel.Event.Error.RequestError(exception)
    }
}
