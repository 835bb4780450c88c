/*
 * Error handler that swallows any exception and yields a null Void result.
 */
package de.pelnora.common.util.extensions

internal object IgnoreException : (Exception) -> Void? {
    override fun invoke(exception: Exception): Void? = null
}
