/*
 * Alert dialog that explains why a permission is needed and lets the user start the system request
 * through Accompanist's PermissionState or cancel via onDismiss.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun FileBrowserPermissionDialog(permissionState: PermissionState, onDismiss: () -> Unit) {
    val title = stringResource(R.string.request_permission_title)
    // The gallery label fills the format argument of the request message, so the same message
    // resource can name different features.
    val message =
        stringResource(
            R.string.request_permission_message,
            stringResource(R.string.chat_open_gallery)
        )
    val confirm = stringResource(R.string.ab_confirm)

    DefaultAlertDialog(
        title = title,
        message = message,
        positiveButtonLabel = confirm,
        onCancel = onDismiss,
        onConfirm = {
            permissionState.launchPermissionRequest()
        },
    )
}
