/*
 * Maps a stack item to the action for a permission result. It first calls the item's
 * notifyOnRequestPermissionsResult and then returns the item's own result action, both with the
 * same request code and results. The action must be OnRequestPermissionsResult, or the cast
 * throws.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

internal class RequestPermissionsResultAction(
  private val action: NavigationStackComponent.Action
) : ((StackNavigationItem<*, *, *, *>) -> FluxComponent.Action) {
  override fun invoke(item: StackNavigationItem<*, *, *, *>): FluxComponent.Action =
      (action as NavigationStackComponent.Action.OnRequestPermissionsResult).let {
        item.notifyOnRequestPermissionsResult(
            it.requestCode,
            it.results
        )
        return@let item.onRequestPermissionsResultAction(
            it.requestCode,
            it.results
        )
      }
}
