/*
 * Wraps any exception into the edit-product screen's RequestError event. Because it is private,
 * only this file can use it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private object RequestErrorMapper : (Exception) -> EditThirdPartyProductViewModel.Event.Data.RequestError {
    override fun invoke(exception: Exception): EditThirdPartyProductViewModel.Event.Data.RequestError =
        EditThirdPartyProductViewModel.Event.Data.RequestError(exception)
}
