/*
 * Gates a barcode camera screen behind location and runtime-permission checks, then shows the
 * camera inside a scrollable dialog with a help area. On each composition DefaultCameraScreen
 * takes one of three branches: it asks for location to be enabled when a location permission is
 * requested and location is off; it shows CameraScreen when every requested permission is already
 * granted; otherwise it runs RequestPermissions with dialogs for the rationale and denial cases.
 * ScanHelpDescription renders a separate help block from string resources and two HTML-styled
 * texts.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.Permission
import de.daldarel.profiberaterapp.util.PermissionResult
import de.daldarel.profiberaterapp.util.RequestLocationPermission
import de.daldarel.profiberaterapp.util.RequestPermissions
import de.daldarel.profiberaterapp.util.isLocationEnabled
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

@Composable
fun DefaultCameraScreen(
    permissions: List<String>,
    onBackPressed: () -> Unit,
    onPermissionsGranted: (permissionsGranted: Map<String, Boolean>) -> Unit,
    onDismiss: () -> Unit,
    onBarcode: (Barcode) -> Unit,
) {
    val context = LocalContext.current
    // Read once and kept across recompositions; only the onGranted callback below sets it to true,
    // so it is not re-checked later.
    var isLocationEnabled by remember { mutableStateOf(isLocationEnabled(context)) }
    var forceRecomposition by remember { mutableStateOf(false) }
    // True if any requested permission is fine or coarse location, e.g. [CAMERA,
    // ACCESS_FINE_LOCATION] gives true, and [CAMERA] alone gives false.
    val hasLocationPermission = permissions.any {
        it == ACCESS_FINE_LOCATION || it == ACCESS_COARSE_LOCATION
    }
    // The location check comes first, so the camera is not shown while location is off, even if
    // all permissions are granted.
    if (hasLocationPermission && !isLocationEnabled) {
        // The cast requires the hosting context to be a FragmentActivity, otherwise it throws
        // ClassCastException.
        RequestLocationPermission(
            activity = (context as FragmentActivity),
            onDenied = {
                onBackPressed()
                Toast.makeText(
                    context,
                    context.getString(R.string.app_permission_mandatory),
                    Toast.LENGTH_LONG
                ).show()
            },
            onGranted = {
                isLocationEnabled = true
            }
        )
    } else if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        // An empty permissions list makes all() return true, so the camera is shown directly.
        CameraScreen(onDismiss, onBarcode)
    } else {
        // Toggling forceRecomposition from the rationale dialog passes a changed value into
        // RequestPermissions so that it can act again after the user confirms or dismisses.
        // onGranted reports each requested permission mapped to true, e.g. [CAMERA] becomes
        // {CAMERA=true}. The denial dialog's confirm button opens the settings route built with
        // onBackPressed.
        RequestPermissions(
            forceRecomposition = forceRecomposition,
            permissions = permissions.map(::Permission).toTypedArray(),
            onPermissionRationaleShouldBeShown = { permissionResults: List<PermissionResult> ->
                val permissionResult = permissionResults.first { !it.isGranted }
                DefaultAlertDialog(
                    title = stringResource(id = R.string.grant_permission),
                    message = permissionResult.permission.permissionRationaleMessage(),
                    positiveButtonLabel = stringResource(id = R.string.accept),
                    negativeButtonLabel = stringResource(id = R.string.refuse_permission),
                    onConfirm = { forceRecomposition = !forceRecomposition },
                    onCancel = onBackPressed,
                    onDismiss = { forceRecomposition = !forceRecomposition },
                )
            },
            onDenied = { permissionResults: List<PermissionResult> ->
                val permissionResult = permissionResults.first { !it.isGranted }
                DefaultAlertDialog(
                    title = stringResource(id = R.string.grant_permission),
                    message = permissionResult.permission.permissionDeniedMessage(),
                    positiveButtonLabel = stringResource(id = R.string.fc_settings),
                    negativeButtonLabel = stringResource(id = R.string.back),
                    onConfirm = { DefaultCameraScreenOpenSettings(context, onBackPressed)() },
                    onCancel = onBackPressed,
                    onDismiss = onBackPressed,
                )
            },
            onGranted = {
                onPermissionsGranted(permissions.associateWith { true })
            },
        )
    }
}

@Composable
fun CameraScreen(
    onDismiss: () -> Unit = {},
    onBarcode: (Barcode) -> Unit = {}
) {
    // Resolved once from the theme and used both as the help screen background and by the camera
    // content.
    val fischerGrey2 = MaterialTheme.colors.fischerGrey2()
    val screenSize = rememberScreenSize()
    // True for every height class except Compact, telling the content it has room for a taller
    // layout.
    val maxHeightLayout = screenSize.screenHeightType() !is WindowType.Compact

    // Sets the app bar title while this screen is composed, separate from the dialog below.
    AppBarTitle(title = R.string.fc_scan_nav_title)
    ScrollableDialogScreen(
        onDismissed = onDismiss,
    ) { height: Dp, scrollState: ScrollState ->
        ScrollHelpScreen(
            scrollState = scrollState,
            contentBackground = fischerGrey2,
            height = height,
            help = {},
        ) {
            // The camera content receives the same colour and screen size computed above and
            // forwards scanned barcodes to onBarcode.
            CameraScreenContent(onBarcode, fischerGrey2, maxHeightLayout, screenSize)
        }
    }
}

@Composable
fun ScanHelpDescription() {
    // Title in the theme's red at h4, then a larger h1 subtitle, then two styled HTML paragraphs,
    // all inside large padding.
    Column(modifier = Modifier.padding(Spacing.L)) {
        Text(
            text = stringResource(R.string.fc_scan_help_title),
            color = MaterialTheme.colors.fischerRed(),
            style = MaterialTheme.typography.h4
        )
        Text(text = stringResource(R.string.fc_scan_help_title2), style = MaterialTheme.typography.h1)
        HtmlStyledText(update = ScanHelpText1Style)
        HtmlStyledText(update = ScanHelpText2Style)
    }
}
