/*
 * Wraps notifyDisappear as a (State, Int) function bound to one child cache, so it can be passed
 * wherever such a function is expected.
 */
package de.pelnora.common.navigation

import bolts.Task

import kotlin.Unit

private class NotifyDisappearAltFunction(private val childComponentCache: NavigationStackComponent.ObservableLruCache) : (NavigationStackComponent.State, Int) -> Task<Unit> {

    override fun invoke(state: NavigationStackComponent.State,
                        index: Int): Task<Unit> {
        return NavigationStackComponent.notifyDisappear(childComponentCache, state, index)
    }
}
