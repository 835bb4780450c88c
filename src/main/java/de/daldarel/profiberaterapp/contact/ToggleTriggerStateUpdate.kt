package de.daldarel.profiberaterapp.contact

import de.daldarel.profiberaterapp.configuration.firebaseContact

/**
 * Toggles the trigger state update field in order to trigger a new render event
 * Also reloads the contact
 */
internal object ToggleTriggerStateUpdate : (ContactFragment.State) -> ContactFragment.State {
    override fun invoke(state: ContactFragment.State): ContactFragment.State {
        // Flipping the flag makes the new state differ from the old one even if the reloaded
        // contact is the same.
        return state.copy(
            contact = firebaseContact(),
            triggerStateUpdate = !state.triggerStateUpdate
        )
    }
}
