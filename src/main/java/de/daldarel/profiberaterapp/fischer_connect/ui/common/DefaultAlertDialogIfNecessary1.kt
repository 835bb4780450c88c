/*
 * Stateless singleton callback whose invoke body is empty, so nothing happens.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

// Default no-op callback
private object DefaultAlertDialogIfNecessary1 : () -> Unit {

    override fun invoke() {
    }
}
