package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ErrorFactoryReference(
    private val receiver: Error.Companion
) : (Exception) -> Error {

    /**
     * Adapts the companion's factory to a plain (Exception) -> Error function value.
     */
    override fun invoke(exception: Exception): Error = receiver.factory(exception)
}
