/*
 * Adapts a two-flag callback to the activity's accept-policies display, passing the dialog and
 * progress flags through unchanged.
 */
package de.daldarel.profiberaterapp.main

private class AcceptPoliciesDisplay(
    private val activity: MainActivity
) : (Boolean, Boolean) -> Unit {
    override fun invoke(showDialog: Boolean, showProgress: Boolean) {
        activity.showAcceptPolicies(showDialog, showProgress)
    }
}
