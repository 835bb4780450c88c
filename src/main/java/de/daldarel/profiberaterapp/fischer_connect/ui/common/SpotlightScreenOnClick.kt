/*
 * Wraps a click lambda in a named () -> Unit class that forwards every invoke.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

internal class SpotlightScreenOnClick(private val onClicked: () -> Unit) : () -> Unit {

    override fun invoke() {
        onClicked.invoke()
    }
}
