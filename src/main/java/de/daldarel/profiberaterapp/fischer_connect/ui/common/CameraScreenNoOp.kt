/*
 * Shared callback object that takes no parameters and does nothing when invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

@Suppress("FunctionName")
internal object CameraScreenNoOp: (() -> Unit) {
    override fun invoke() { /* No-Op */
    }
}
