package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

/**
 * Adapts Error.Companion.factory into a function value taking any Exception.
 */
private class ErrorFactory(private val receiver: Error.Companion) : (Exception) -> Error {
    override fun invoke(exception: Exception): Error =
        receiver.factory(exception)
}
