/*
 * Selects the current subtitle from the activity state, which may be null.
 */
package de.daldarel.profiberaterapp.main

internal object CurrentSubTitle : (MainActivity.State) -> String? {
    override fun invoke(state: MainActivity.State): String? {
        return state.currentSubTitle
    }
}
