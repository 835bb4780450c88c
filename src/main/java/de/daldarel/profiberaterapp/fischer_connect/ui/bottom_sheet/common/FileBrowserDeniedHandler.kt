/*
 * Denial handler that ignores the response details and only calls the dismiss callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import com.karumi.dexter.listener.PermissionDeniedResponse

private class FileBrowserDeniedHandler(private val onDismiss: () -> Unit) :
    (PermissionDeniedResponse) -> Unit {
    override fun invoke(deniedResponse: PermissionDeniedResponse) {
        onDismiss()
    }
}
