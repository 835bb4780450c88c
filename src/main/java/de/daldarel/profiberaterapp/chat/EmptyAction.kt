/*
 * A no-op callback for places that require an action lambda but need nothing to happen.
 */
package de.daldarel.profiberaterapp.chat

object EmptyAction : (() -> Unit) {

    override fun invoke() {
    }
}
