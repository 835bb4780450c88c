package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Wraps the companion's factory as a function value that takes an Exception.
 */
private class ErrorFactoryReference(
	private val receiver: Error.Companion
) : (Exception) -> Error {
	override fun invoke(exception: Exception) = receiver.factory(
		exception
	)
}
