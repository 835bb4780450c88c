/*
 * Exposes the companion's factory as an Exception-to-Error function value that can be passed
 * around.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class ErrorFactoryFunction(
    private val receiver: Error.Companion,
) : (Exception) -> Error {
    override fun invoke(exception: Exception): Error {
        return receiver.factory(exception)
    }
}
