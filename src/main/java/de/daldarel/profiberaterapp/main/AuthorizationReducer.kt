/*
 * Reducer that copies the state with only the logged-in flag replaced.
 */
package de.daldarel.profiberaterapp.main

internal class AuthorizationReducer(private val isAuthorized: Boolean) : Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(isUserLoggedIn = isAuthorized)
  }
}
