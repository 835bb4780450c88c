/*
 * An action that does nothing, used where a callback is required.
 */
package de.daldarel.profiberaterapp.main

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
