/*
 * Provides one shared predicate object that returns false on every call.
 */
package de.daldarel.profiberaterapp.scanner

object AlwaysFalse : () -> Boolean {

    override fun invoke(): Boolean {
        return false
    }

}
