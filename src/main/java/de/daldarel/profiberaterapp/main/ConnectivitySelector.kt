package de.daldarel.profiberaterapp.main

import de.pelnora.common.util.connectivity.Connectivity

/**
 * Returns the connectivity info saved in the main activity state.
 */
object ConnectivitySelector : (MainActivity.State) -> Connectivity {
    /**
     * Returns the connectivity the main activity state currently holds.
     */
    override fun invoke(state: MainActivity.State): Connectivity {
        return state.connectivity
    }
}
