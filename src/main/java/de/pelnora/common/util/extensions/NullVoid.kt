/*
 * Maps any value, including null, to a null Void, dropping the result.
 */
package de.pelnora.common.util.extensions

internal object NullVoid : (Any?) -> Void? {
    override fun invoke(value: Any?): Void? = null
}
