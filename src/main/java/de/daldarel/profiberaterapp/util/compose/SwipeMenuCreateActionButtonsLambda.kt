/*
 * Accepts any item and does nothing, acting as a no-op item callback.
 */
package de.daldarel.profiberaterapp.util.compose

internal object SwipeMenuCreateActionButtonsLambda : (Any?) -> Unit {

    override operator fun invoke(item: Any?) {
        // nop
    }
}
