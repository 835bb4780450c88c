/*
 * A shared no-op callback that ignores its single argument.
 */
package de.daldarel.profiberaterapp.util.compose

internal object SwipeMenuEmptyActionWithArg : (Any?) -> Unit {

    override operator fun invoke(item: Any?) {
        // nop
    }
}
