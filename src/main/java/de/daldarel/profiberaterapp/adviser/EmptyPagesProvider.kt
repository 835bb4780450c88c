/*
 * A page provider typed Nothing? that always returns null.
 */
package de.daldarel.profiberaterapp.adviser

internal object EmptyPagesProvider : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
