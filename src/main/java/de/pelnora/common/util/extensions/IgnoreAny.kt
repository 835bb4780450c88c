/*
 * Function that discards its argument, including null, and always returns null.
 */
package de.pelnora.common.util.extensions

internal object IgnoreAny : (Any?) -> Void? {
    override fun invoke(result: Any?): Void? = null
}
