/*
 * Singleton predicate that ignores its Unit argument and always answers false.
 */
package de.pelnora.common.navigation

internal object BackPressedDeclined : (Unit) -> Boolean {

    override fun invoke(unit: Unit): Boolean = false
}
