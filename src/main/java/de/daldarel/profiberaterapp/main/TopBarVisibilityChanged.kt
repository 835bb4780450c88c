/*
 * Forwards a top bar visibility flag to the activity's change method as a function value.
 */
package de.daldarel.profiberaterapp.main

private class TopBarVisibilityChanged(
    private val activity: MainActivity
): (Boolean) -> Unit {
    override fun invoke(visibility: Boolean) {
        activity.changeTopBarVisibility(visibility)
    }
}
