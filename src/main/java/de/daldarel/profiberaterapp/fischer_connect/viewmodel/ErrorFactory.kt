/*
 * Builds a one-argument reference to the error factory, so an exception-to-Error mapper can be
 * passed around as a plain Kotlin function value.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to Error.Companion::factory bound to the given receiver
private class ErrorFactory(receiver: Any?): FunctionReferenceImpl(
    1,
    receiver,
    Error.Companion::class.java,
    "factory",
    "factory(Ljava/lang/Exception;)Lde/daldarel/profiberaterapp/fischer_connect/viewmodel/Error;",
    0
), (Exception) -> Error {
    override fun invoke(p0: Exception): Error {
        // The receiver given to the constructor must be Error.Companion, or this cast throws
        // ClassCastException.
        return (receiver as Error.Companion).factory(p0)
    }
}
