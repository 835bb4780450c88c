/*
 * Gates Compose content behind a runtime permission, with one remembered Accompanist permission
 * state driving both a one-time request effect and the choice of what to render. While the
 * permission is missing, the rationale is either a title and description pair shown in a dialog
 * whose confirm asks again, or a caller composable run with the state as receiver. The camera
 * variant only supplies the permission and a localized default rationale before delegating.
 */
package de.daldarel.profiberaterapp.util.compose

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import arrow.core.Either
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog

/**
 * Shows content only when granted. If a rationale is due, shows the rationale; otherwise shows
 * permissionNotAvailableContent. The request is launched on first composition when neither
 * granted nor due a rationale; the fallback shows until the user answers.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestPermission(
    permission: String,
    rationale: Either<
            Pair<Title, Description>,
            @Composable PermissionState.() -> Unit
            >
    = Either.Left(Pair(Title(""), Description(""))),
    permissionNotAvailableContent: @Composable PermissionState.() -> Unit = { },
    content: @Composable () -> Unit
) {
    val state = rememberPermissionState(permission)

    // Keyed on Unit, so this runs once per entry into composition; recompositions after the user
    // answers do not request again.
    LaunchedEffect(Unit) {
        if (!state.status.isGranted && !state.status.shouldShowRationale) {
            state.launchPermissionRequest()
        }
    }

    if (state.status.isGranted) {
        content()
    } else if (state.status.shouldShowRationale) {
        // Left destructures the pair into a dialog; Right calls the caller's composable with the
        // permission state as receiver.
        rationale.fold({ ( title, description ) ->
            DefaultAlertDialog(
                title = title.value,
                message = description.value,
                onConfirm = { state.launchPermissionRequest() }
            )
        }, { value -> state.value() })
    } else {
        state.permissionNotAvailableContent()
    }
}

@Composable
fun RequestCameraPermission(
    rationale: Either<
            Pair<Title, Description>,
            @Composable PermissionState.() -> Unit
            >? = null,
    content: @Composable () -> Unit,
) {
    // A null rationale becomes a dialog built from the permission title and camera rationale
    // strings; no fallback content is passed, so nothing shows while unanswered.
    RequestPermission(
        permission = Manifest.permission.CAMERA,
        rationale = rationale ?: Either.Left(Pair(
            Title(stringResource(R.string.request_permission_title)),
            Description(stringResource(R.string.scanner_camera_rationale))
        )),
        content = content
    )
}
