/*
 * Wraps a callback in a function object whose invocation simply calls that callback.
 */
package de.daldarel.profiberaterapp.util.compose

internal class SwipeMenuContentClickAction(private val contentClick: () -> Unit) : () -> Unit {

    override operator fun invoke() {
        contentClick()
    }
}
