/*
 * Adapts Error.factory into a function value that maps an exception to its Error event.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ErrorFactoryReference(private val errorCompanion: Error.Companion) : (Exception) -> Error {
    override fun invoke(exception: Exception): Error = errorCompanion.factory(exception)
}
