/*
 * Wraps a dismiss callback as a function object that just calls it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

class DialogScreenDismissAction(
    private val onDismissed: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismissed()
    }
}
