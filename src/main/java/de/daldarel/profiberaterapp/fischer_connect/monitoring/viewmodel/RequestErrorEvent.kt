package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

/**
 * A failed request that is neither an auth, agreement nor update error; the screens show it.
 */
sealed interface RequestErrorEvent : Error {
    data class RequestError(val exception: Exception) : RequestErrorEvent
}
