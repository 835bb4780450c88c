/*
 * Launches a runtime permission request once, when the composable enters composition.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@ExperimentalPermissionsApi
@Composable
internal fun PermissionRequestEffect(permissionState: PermissionState) {
    // Keying on Unit stops recompositions from relaunching the request; it runs again only after
    // leaving and re-entering composition.
    LaunchedEffect(Unit) {
        permissionState.launchPermissionRequest()
    }
}
