/*
 * Runs the optional dismiss callback; a null callback makes the call a no-op returning Unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

class TitleBarSecondaryDismissAction constructor(private val onDismissed: (() -> Unit)?) :
    () -> Unit {
    override operator fun invoke() = onDismissed?.invoke() ?: Unit
}
