/*
 * State transform that copies the dashboard state with isAuthorized set to the captured value.
 */
package de.daldarel.profiberaterapp.dashboard

class SetAuthorized(
    private val isAuthorized: Boolean
) : (DashboardFragment.State) -> DashboardFragment.State {
    override fun invoke(state: DashboardFragment.State): DashboardFragment.State =
        state.copy(isAuthorized = isAuthorized)
}
