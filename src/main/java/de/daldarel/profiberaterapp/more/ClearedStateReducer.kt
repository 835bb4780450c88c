package de.daldarel.profiberaterapp.more

import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State

/**
 * Returns a copy with second set to false, leaving all other fields as they were.
 */
internal object ClearedStateReducer : (State) -> State {
    override fun invoke(state: State) =
        state.copy(isAuthorized = false)
}
