/*
 * Returns the state it is given, unchanged, wherever a State-to-State function is required.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State

internal object IdentityStateMapper : (State) -> State {
    override fun invoke(state: State): State = state
}
