/*
 * A function object that forwards an exception to the given Error companion's factory.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class ErrorFactoryReference(private val errorCompanion: Error.Companion) : (Exception) -> Error {
    override fun invoke(exception: Exception): Error = errorCompanion.factory(exception)
}
