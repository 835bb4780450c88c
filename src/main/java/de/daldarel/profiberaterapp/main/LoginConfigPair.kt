/*
 * Turns the activity state into a pair of the logged-in flag and the config, calling
 * firebaseFischerConfig() on each invocation. The pair has the shape that AdapterItemsUpdater
 * takes.
 */
package de.daldarel.profiberaterapp.main

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig

internal object LoginConfigPair : (MainActivity.State) -> Pair<Boolean, FirebaseFischerConfig> {
    override fun invoke(state: MainActivity.State): Pair<Boolean, FirebaseFischerConfig> =
        Pair(state.isUserLoggedIn, firebaseFischerConfig())
}
