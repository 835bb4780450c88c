/*
 * Binds notifyDisappear to one child cache as a (State, Int) function that returns the disappear
 * task for the given stack index.
 */
package de.pelnora.common.navigation

import bolts.Task

import kotlin.Unit

private class NotifyDisappearFunction(private val childComponentCache: NavigationStackComponent.ObservableLruCache) : (NavigationStackComponent.State, Int) -> Task<Unit> {

    override fun invoke(state: NavigationStackComponent.State,
                        index: Int): Task<Unit> {
        return NavigationStackComponent.notifyDisappear(childComponentCache, state, index)
    }
}
