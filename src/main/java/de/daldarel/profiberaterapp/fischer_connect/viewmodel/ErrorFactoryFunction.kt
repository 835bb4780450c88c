package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Returns a function to map any [Exception] to the provided error type.
 *
 * @param errorCompanion Companion object of the mapped error.
 */
internal class ErrorFactoryFunction(private val errorCompanion: Error.Companion) : (Exception) -> Error {
    /**
     * The exception's type does not choose the companion; this instance always uses its own.
     */
    override fun invoke(exception: Exception): Error =
        errorCompanion.factory(exception)
}
