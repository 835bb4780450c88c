/*
 * Provides a shared callback that accepts a Unit argument and discards it.
 */
package de.daldarel.profiberaterapp.scanner

object IgnoreUnit : (Unit) -> Unit {

    override fun invoke(unit: Unit) {}

}
