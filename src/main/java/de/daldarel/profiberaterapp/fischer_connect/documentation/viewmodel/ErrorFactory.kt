package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class ErrorFactory(private val receiver: Error.Companion) : ((Exception) -> Error)
{
    /**
     * Delegates each exception to the factory of the given Error.Companion.
     */
    override fun invoke(p0: Exception) = receiver.factory(p0)
}
