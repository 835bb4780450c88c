/*
 * Wraps the Error companion's factory as a function value that maps an Exception to an Error.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class ErrorFactory(private val receiver: Error.Companion) : ((Exception) -> Error)
{
    override fun invoke(exception: Exception): Error =
        receiver.factory(exception)
}
