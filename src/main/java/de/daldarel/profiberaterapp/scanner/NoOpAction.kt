/*
 * Provides a shared no-argument callback that does nothing when invoked.
 */
package de.daldarel.profiberaterapp.scanner

object NoOpAction : () -> Unit {

    override fun invoke() {}

}
