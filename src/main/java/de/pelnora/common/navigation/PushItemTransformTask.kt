/*
 * Continuation that ignores the Unit from the preceding task and runs a PushItemStateReducer
 * through the store. It returns the task of the new state. The index names the cached child slot
 * that the reducer detaches from its parent before the new item is shown.
 */
package de.pelnora.common.navigation

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext

import kotlin.Unit

internal class PushItemTransformTask(
  private val executionContext: ExecutionContext<HasNavigationStack, NavigationStackComponent.State,
      NavigationStackComponent.Action>,
  private val action: NavigationStackComponent.Action,
  private val childComponentCache: NavigationStackComponent.ObservableLruCache,
  private val index: Int
) : ((Unit) -> Task<NavigationStackComponent.State>) {
  override fun invoke(unit: Unit): Task<NavigationStackComponent.State> = executionContext.store
      .transform(
          PushItemStateReducer(
              action,
              childComponentCache,
              index
          )
      )
}
