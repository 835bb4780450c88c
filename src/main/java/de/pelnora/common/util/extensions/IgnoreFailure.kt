/*
 * Same body as IgnoreError: drops the exception and always returns null.
 */
package de.pelnora.common.util.extensions

internal object IgnoreFailure : (Exception) -> Void? {
    override fun invoke(error: Exception): Void? = null
}
