/*
 * Completes a CanPop request with whether the stack holds more than its root item, so a stack of
 * one item answers false.
 */
package de.pelnora.common.navigation

private class CanPopFunction(private val action: NavigationStackComponent.Action) : (NavigationStackComponent.State) -> Unit {
    override fun invoke(state: NavigationStackComponent.State) {
        (action as NavigationStackComponent.Action.CanPop).completion.setResult(state.stack.size > 1)
    }
}
