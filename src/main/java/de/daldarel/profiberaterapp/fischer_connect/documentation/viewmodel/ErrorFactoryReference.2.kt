package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

internal class ErrorFactoryReference(private val companion: Error.Companion) : (Exception) -> Error {
    /**
     * Exposes the companion's factory as a plain function value.
     */
    override fun invoke(e: Exception): Error = companion.factory(e)
}
