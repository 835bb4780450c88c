package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private class ErrorFactoryReference(
    private val companion: Error.Companion,
) : (Exception) -> Error {
    /**
     * Wraps the companion's factory so it can be passed where an (Exception) -> Error is expected.
     * Exposes the companion's factory as a plain function value.
     */
    override fun invoke(e: Exception): Error = companion.factory(e)
}
