/*
 * Wraps a confirm action as a no-argument callback that forwards each call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

private class ConfirmClick(private val onConfirm: () -> Unit) : () -> Unit {

    override fun invoke() {
        onConfirm()
    }
}
