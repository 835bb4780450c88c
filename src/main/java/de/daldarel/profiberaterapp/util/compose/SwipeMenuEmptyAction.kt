/*
 * A shared no-op callback with no arguments, usable wherever an empty action is needed.
 */
package de.daldarel.profiberaterapp.util.compose

internal object SwipeMenuEmptyAction : () -> Unit {

    override operator fun invoke() {
        // nop
    }
}
