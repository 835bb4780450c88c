/*
 * Sets the update failure count to zero, leaving every other state field unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

object ResetUpdateFailureCount : (AdviserComponent.State) -> AdviserComponent.State {
    override fun invoke(state: AdviserComponent.State) =
        state.copy(updateRequestFailedCount = 0)
}
