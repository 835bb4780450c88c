/*
 * Passes a stack component result to a stack item by notifying the item first and then asking it
 * for a follow-up action, which may be null.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

/**
 * The action must be an OnStackComponentResult, or the cast fails when the function is invoked.
 */
private class NotifyStackResultFunction(private val action: NavigationStackComponent.Action) : (StackNavigationItem<*, *, *, *>) -> FluxComponent.Action? {
    override fun invoke(it: StackNavigationItem<*, *, *, *>): FluxComponent.Action? {
        it.notifyOnStackComponentResult((action as NavigationStackComponent.Action.OnStackComponentResult).result)
        return it.onStackComponentResultAction((action as NavigationStackComponent.Action.OnStackComponentResult).result)
    }
}
