package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * A failed request that is neither an auth, agreement nor update error; the view models show it.
 */
sealed interface CanRequestError : Error, NfcToolViewModel.Event, MortarFixViewModel.Event {
    data class RequestError(val exception: Exception) : CanRequestError
}
