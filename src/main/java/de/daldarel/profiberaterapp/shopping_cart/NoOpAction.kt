/*
 * A shared zero-argument callback that does nothing, for callers that require an action.
 */
package de.daldarel.profiberaterapp.shopping_cart

object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
