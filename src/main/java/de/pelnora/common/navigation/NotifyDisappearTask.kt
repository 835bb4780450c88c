/*
 * Adapts NavigationStackComponent.notifyDisappear into a State-to-Task function that always
 * targets the top entry, stack.lastIndex, which is -1 for an empty stack.
 */
package de.pelnora.common.navigation

import bolts.Task

import kotlin.Unit

internal class NotifyDisappearTask(
  private val childComponentCache: NavigationStackComponent.ObservableLruCache
) : ((NavigationStackComponent.State) -> Task<Unit>) {
  override fun invoke(state: NavigationStackComponent.State): Task<Unit> = NavigationStackComponent.notifyDisappear(
      childComponentCache,
      state,
      state.stack.lastIndex
  )
}
