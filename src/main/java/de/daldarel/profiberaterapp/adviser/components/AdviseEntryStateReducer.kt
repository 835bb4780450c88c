/*
 * Reducer that replaces only the adviseEntry of the adviser state and keeps every other field
 * through copy.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.services.AdviseEntry

internal class AdviseEntryStateReducer(
    private val adviseEntry: AdviseEntry
) : (AdviserComponent.State) -> AdviserComponent.State {

    override fun invoke(state: AdviserComponent.State) = state.copy(adviseEntry = adviseEntry)
}
