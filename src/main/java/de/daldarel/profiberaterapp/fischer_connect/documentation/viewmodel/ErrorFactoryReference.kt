package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private class ErrorFactoryReference(
    private val companion: Error.Companion,
) : (Exception) -> Error {
    /**
     * Wraps the companion's factory so it can be passed where an (Exception) -> Error is expected.
     */
    override operator fun invoke(exception: Exception) = companion.factory(exception)
}
