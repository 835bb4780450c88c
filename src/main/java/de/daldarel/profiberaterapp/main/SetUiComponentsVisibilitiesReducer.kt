/*
 * Reducer that applies several visibility flags in one copy, where a null field keeps its current
 * state value. For example, with showTopBar false and the other fields null, only the top bar is
 * hidden. The action must be a SetUiComponentsVisibilities.
 */
package de.daldarel.profiberaterapp.main

internal class SetUiComponentsVisibilitiesReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(
      showTopBar = (action as MainActivity.Action.SetUiComponentsVisibilities).showTopBar ?: state.showTopBar,
      showBottomBar = (action as MainActivity.Action.SetUiComponentsVisibilities).showBottomBar ?: state.showBottomBar,
      showHamburgerMenu = (action as MainActivity.Action.SetUiComponentsVisibilities).showHamburgerMenu ?: state.showHamburgerMenu
    )
  }
}
