/*
 * Reducer that replaces the app bar background colour and nothing else. The action must be a
 * SetAppBarBackground, because invoke casts it to that type.
 */
package de.daldarel.profiberaterapp.main

internal class SetAppBarBackgroundReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(appBarBackgroundColor = (action as MainActivity.Action.SetAppBarBackground).color)
  }
}
