/*
 * Passes an activity result to a stack item by notifying the item first and then asking it for a
 * follow-up action, which may be null.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

/**
 * The action must be an OnActivityResult, or the cast fails when the function is invoked.
 */
private class NotifyActivityResultFunction(private val action: NavigationStackComponent.Action)
    : (StackNavigationItem<*, *, *, *>) -> FluxComponent.Action? {

    override fun invoke(it: StackNavigationItem<*, *, *, *>): FluxComponent.Action? {
        it.notifyOnActivityResult((action as NavigationStackComponent.Action.OnActivityResult).activityResult)
        return it.onActivityResultAction((action as NavigationStackComponent.Action.OnActivityResult).activityResult)
    }
}
