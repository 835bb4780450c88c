package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ErrorFactoryReference(
    private val receiver: Any
) : (Exception) -> Error {

    /**
     * Throws ClassCastException unless receiver is Error.Companion, since the Any type lets any
     * object through.
     */
    override fun invoke(exception: Exception): Error =
        (receiver as Error.Companion).factory(exception)
}
