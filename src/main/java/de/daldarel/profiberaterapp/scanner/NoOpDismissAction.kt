/*
 * A second do-nothing no-argument callback, a separate object from NoOpAction.
 */
package de.daldarel.profiberaterapp.scanner

object NoOpDismissAction : () -> Unit {

    override fun invoke() {}

}
