package de.daldarel.profiberaterapp.more

import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State

/**
 * Returns a copy with isAuthorized set to false, leaving the title as it was.
 */
internal object ClearedStateReducer : (State) -> State {
    override fun invoke(state: State) =
        state.copy(isAuthorized = false)
}
