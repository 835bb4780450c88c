/*
 * A callback that does nothing, for places that require a no-argument action.
 */
package de.daldarel.profiberaterapp.chat

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
