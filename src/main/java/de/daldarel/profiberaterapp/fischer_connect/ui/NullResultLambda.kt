/*
 * A function that accepts any value, including null, and always returns null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private object NullResultLambda : (Any?) -> Nothing? {
    override fun invoke(input: Any?): Nothing? = null
}
