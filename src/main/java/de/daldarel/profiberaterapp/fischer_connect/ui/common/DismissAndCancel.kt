/*
 * Combines two callbacks into one that runs onDismiss, then onCancel, on each call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

private class DismissAndCancel(private val onDismiss: () -> Unit, private val onCancel: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDismiss()
        onCancel()
    }
}
