/*
 * Notifies the current top item that it disappears. Only if that task succeeds does it run a
 * PushItemStateReducer through the store on the UI thread executor. The resulting state task is
 * reduced to Task<Unit>.
 */
package de.pelnora.common.navigation

import bolts.Task

import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.Unit

internal class NotifyLastDisappearTask(
  private val childComponentCache: NavigationStackComponent.ObservableLruCache,
  executionContext: ExecutionContext<out HasNavigationStack, NavigationStackComponent.State,
      NavigationStackComponent.Action>,
  private val action: NavigationStackComponent.Action
) : ((NavigationStackComponent.State) -> Task<Unit>) {
  /**
   * An unchecked cast that drops the out projection, so that store.transform can accept the
   * reducer built in PushItemTransformTask.
   */
  private val executionContext = executionContext as
      ExecutionContext<HasNavigationStack, NavigationStackComponent.State, NavigationStackComponent.Action>

  /**
   * lastIndex is read before the push, so the reducer detaches the view of the item being covered;
   * for example, with 3 entries it detaches index 2 and appends the new item at 3.
   */
  override fun invoke(state: NavigationStackComponent.State): Task<Unit> = NavigationStackComponent.notifyDisappear(
      childComponentCache,
      state,
      state.stack.lastIndex
  ).onSuccessResultTask(
      Task.UI_THREAD_EXECUTOR,
      PushItemTransformTask(
          executionContext,
          action,
          childComponentCache,
          state.stack.lastIndex
      )
  ).toUnitTask()
}
