/*
 * Selects the current title from the activity state, which may be null.
 */
package de.daldarel.profiberaterapp.main

internal object CurrentTitle : (MainActivity.State) -> String? {
    override fun invoke(state: MainActivity.State): String? {
        return state.currentTitle
    }
}
