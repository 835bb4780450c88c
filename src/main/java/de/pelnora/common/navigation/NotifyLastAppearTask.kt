/*
 * Adapts NavigationStackComponent.notifyAppear, with the event logger, into a State-to-Task
 * function that always targets the top entry at stack.lastIndex, which is -1 when the stack is
 * empty.
 */
package de.pelnora.common.navigation

import bolts.Task

import de.pelnora.common.analytics.EventLogger

import kotlin.Unit

internal class NotifyLastAppearTask(
  private val childComponentCache: NavigationStackComponent.ObservableLruCache,
  private val eventLogger: EventLogger<*>
) : ((NavigationStackComponent.State) -> Task<Unit>) {
  override fun invoke(
    state: NavigationStackComponent.State
  ): Task<Unit> = NavigationStackComponent.notifyAppear(
      childComponentCache,
      eventLogger,
      state,
      state.stack.lastIndex
  )
}
