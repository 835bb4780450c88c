/*
 * Wraps MainActivity.onPoliciesAccepted as a no-argument callback.
 */
package de.daldarel.profiberaterapp.main

private class OnPoliciesAccepted(private val receiver: MainActivity) : () -> Unit {
    override fun invoke() {
        receiver.onPoliciesAccepted()
    }
}
