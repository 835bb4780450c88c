package de.daldarel.profiberaterapp.util.compose

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.showPermissionRationale
import de.pelnora.common.util.MimeType

/**
 * Launches only once read-external-storage access is granted. A denial goes to onPermissionDenied,
 * and a needed rationale shows the app's dialog instead.
 */
fun invokeLauncherWithPermission(
    fragmentActivity: FragmentActivity,
    launcher: ActivityResultLauncher<Unit>,
    onPermissionDenied: (PermissionDeniedResponse?) -> Unit,
) {
    Dexter
        .withContext(fragmentActivity)
        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        .withListener(object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                launcher.launch(Unit)
            }

            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest,
                token: PermissionToken,
            ) {
                // The token is Dexter's handle for continuing or cancelling the pending request.
                // No grant or denial callback arrives until one is used.
                showPermissionRationale(
                    fragmentActivity,
                    R.string.request_permission_contacts,
                    token
                )
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                onPermissionDenied.invoke(response)
            }
        }).check()
}

@Composable
fun DocumentPicker(vararg mimeTypes: MimeType, onResult: (Uri?) -> Unit) {
    // Throws ClassCastException if this is hosted outside a FragmentActivity.
    val context = LocalContext.current as FragmentActivity
    val contract = ActivityResultContracts.openDocument(*mimeTypes)
    val launcher =
        rememberLauncherForActivityResult(
            contract = contract,
            onResult = remember(onResult) { { uri -> onResult(uri) } },
        )
    // A denied permission reaches onResult as null, so callers handle one "no document" case.
    invokeLauncherWithPermission(
        context,
        launcher,
        remember(onResult) { { onResult(null) } },
    )
}
