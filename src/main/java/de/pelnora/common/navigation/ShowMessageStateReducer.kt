/*
 * Reducer that copies the message from a ShowMessage action into the state and leaves every other
 * field as it was; any other action type throws on the cast.
 */
package de.pelnora.common.navigation

internal class ShowMessageStateReducer(
  private val action: NavigationStackComponent.Action
) : ((NavigationStackComponent.State) -> NavigationStackComponent.State) {
  override fun invoke(
    state: NavigationStackComponent.State
  ): NavigationStackComponent.State = state.copy(message = (action as NavigationStackComponent.Action.ShowMessage)
      .message)
}
