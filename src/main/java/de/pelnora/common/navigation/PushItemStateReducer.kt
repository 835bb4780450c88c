/*
 * Reducer for a Push action. It appends the pushed item with its index set to the old stack size
 * and detaches the cached child view at the given index from its parent. It returns a copy of the
 * state with the new stack and the action's animated flag.
 */
package de.pelnora.common.navigation

internal class PushItemStateReducer(
  private val action: NavigationStackComponent.Action,
  private val childComponentCache: NavigationStackComponent.ObservableLruCache,
  private val index: Int
) : ((NavigationStackComponent.State) -> NavigationStackComponent.State) {
  override fun invoke(currentState: NavigationStackComponent.State): NavigationStackComponent.State {
    // The action must be a Push; any other type throws ClassCastException here.
    val item = (action as NavigationStackComponent.Action.Push).item
    // Works on a copy, so currentState.stack is left unchanged for other holders.
    val stack = currentState.stack.toMutableList()
    stack.add(item.changeIndex(currentState.stack.size))
    childComponentCache[index]?.removeFromParent()
    return currentState.copy(
        stack = stack,
        animated = action.animated
    )
  }
}
