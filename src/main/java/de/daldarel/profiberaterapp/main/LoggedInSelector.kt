/*
 * Selector that reads the logged-in flag out of the state.
 */
package de.daldarel.profiberaterapp.main

internal object LoggedInSelector: Function1<MainActivity.State, Boolean> {
  override fun invoke(state: MainActivity.State): Boolean {
    return state.isUserLoggedIn
  }
}
