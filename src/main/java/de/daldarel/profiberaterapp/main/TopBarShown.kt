/*
 * Selects the top bar visibility flag from the activity state.
 */
package de.daldarel.profiberaterapp.main

internal object TopBarShown : (MainActivity.State) -> Boolean {
    override fun invoke(state: MainActivity.State): Boolean {
        return state.showTopBar
    }
}
