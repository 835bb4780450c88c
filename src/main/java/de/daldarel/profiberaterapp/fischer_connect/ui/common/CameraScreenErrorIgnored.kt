/*
 * Private callback that receives a camera error and discards it without reporting it anywhere.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

@Suppress("FunctionName")
private object CameraScreenErrorIgnored: ((Exception) -> Unit) {
    override fun invoke(error: Exception) { /* no-op */ }
}
