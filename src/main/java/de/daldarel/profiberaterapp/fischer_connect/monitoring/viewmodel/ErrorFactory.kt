package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

/**
 * Exposes errorCompanion.factory as a plain (Exception) -> Error function value.
 */
private class ErrorFactory(private val errorCompanion: Error.Companion) : (Exception) -> Error {
    override fun invoke(exception: Exception): Error {
        return errorCompanion.factory(exception)
    }
}
