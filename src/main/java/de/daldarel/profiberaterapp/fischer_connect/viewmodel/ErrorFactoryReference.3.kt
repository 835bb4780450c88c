package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Adapts Error.Companion.factory into a plain (Exception) -> Error function value.
 */
internal class ErrorFactoryReference(private val receiver: Error.Companion) : (Exception) -> Error {

    override fun invoke(exception: Exception): Error = receiver.factory(exception)
}
