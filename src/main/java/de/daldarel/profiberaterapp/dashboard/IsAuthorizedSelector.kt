/*
 * Selector that reads the isAuthorized flag from dashboard state.
 */
package de.daldarel.profiberaterapp.dashboard

object IsAuthorizedSelector : (DashboardFragment.State) -> Boolean {
    override fun invoke(state: DashboardFragment.State): Boolean = state.isAuthorized
}
