/*
 * Forwards a bottom bar visibility flag, as a function value, to the activity's change method.
 */
package de.daldarel.profiberaterapp.main

private class BottomBarVisibilityChanged(
    private val activity: MainActivity
): (Boolean) -> Unit {
    override fun invoke(visibility: Boolean) {
        activity.changeBottomBarVisibility(visibility)
    }
}
