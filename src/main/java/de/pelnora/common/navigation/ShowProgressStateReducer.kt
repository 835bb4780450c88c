/*
 * Reducer that copies the flag from a ShowProgress action into state.showProgress and leaves all
 * other fields as they were; any other action type throws ClassCastException.
 */
package de.pelnora.common.navigation

internal class ShowProgressStateReducer(
  private val action: NavigationStackComponent.Action
) : ((NavigationStackComponent.State) -> NavigationStackComponent.State) {
  override fun invoke(
    state: NavigationStackComponent.State
  ): NavigationStackComponent.State = state.copy(showProgress = (action as NavigationStackComponent.Action.ShowProgress)
      .showProgess)
}
