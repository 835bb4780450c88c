/*
 * Maps a Unit result to true, marking a pop that goes ahead.
 */
package de.pelnora.common.navigation

internal object NavigationStackUnitToTrueMapper : Function1<Unit, Boolean> {

    override fun invoke(unit: Unit) = true
}
