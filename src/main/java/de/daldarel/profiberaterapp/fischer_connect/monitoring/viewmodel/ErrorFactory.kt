package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

/**
 * Exposes receiver.factory as a plain (Exception) -> Error function value.
 */
private class ErrorFactory(private val receiver: Error.Companion) : (Exception) -> Error {
    override fun invoke(exception: Exception): Error {
        return receiver.factory(exception)
    }
}
