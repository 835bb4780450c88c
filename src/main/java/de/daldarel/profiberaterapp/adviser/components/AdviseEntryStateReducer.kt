package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.services.AdviseEntry

internal class AdviseEntryStateReducer(
    private val adviseEntry: AdviseEntry
) : (AdviserComponent.State) -> AdviserComponent.State {

    /**
     * Replaces only adviseEntry in the state.
     */
    override fun invoke(it: AdviserComponent.State) = it.copy(adviseEntry = adviseEntry)
}
