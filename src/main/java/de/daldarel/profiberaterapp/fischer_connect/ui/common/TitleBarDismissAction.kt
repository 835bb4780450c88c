/*
 * Wraps an optional dismiss callback as an action that does nothing when it is null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

class TitleBarDismissAction constructor(private val onDismissed: (() -> Unit)?) :
    () -> Unit {
    override operator fun invoke() {
        onDismissed?.invoke()
    }
}
