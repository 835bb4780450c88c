/*
 * Returns a copy of the state with its pending result cleared and all other fields unchanged.
 */
package de.pelnora.common.navigation

private class ResetStateFunction : (NavigationStackComponent.State) -> NavigationStackComponent.State {
    override fun invoke(state: NavigationStackComponent.State): NavigationStackComponent.State {
        return state.copy(pendingResult = null)
    }
}
