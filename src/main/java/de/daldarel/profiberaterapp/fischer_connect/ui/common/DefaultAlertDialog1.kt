/*
 * Singleton no-argument callback whose invoke does nothing when called.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

// Default no-op callback
private object DefaultAlertDialog1 : () -> Unit {

    override fun invoke() {
    }
}
