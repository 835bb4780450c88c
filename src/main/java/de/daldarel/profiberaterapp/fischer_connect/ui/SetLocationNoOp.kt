/*
 * Supplies a shared zero-argument callback that does nothing when invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

internal object SetLocationNoOp : () -> Unit {

    override fun invoke() {
        // inactive
    }
}
