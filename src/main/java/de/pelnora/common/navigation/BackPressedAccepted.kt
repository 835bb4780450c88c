/*
 * Singleton predicate that ignores its Unit argument and always answers true.
 */
package de.pelnora.common.navigation

internal object BackPressedAccepted : (Unit) -> Boolean {

    override fun invoke(unit: Unit): Boolean = true
}
