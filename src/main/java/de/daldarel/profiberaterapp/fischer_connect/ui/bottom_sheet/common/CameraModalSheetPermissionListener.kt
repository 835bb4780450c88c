/*
 * Dexter permission listener that, once the permission is granted, launches the given
 * activity-result launcher with a content Uri built from the file path held in Compose state. The
 * path is read when the grant arrives, not when the listener is built, so it must already hold the
 * target file by then. Only the granted callback is overridden.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import de.daldarel.profiberaterapp.util.toFile
import de.daldarel.profiberaterapp.util.uriForFile

internal class CameraModalSheetPermissionListener(
    private val launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val fragmentActivity: FragmentActivity,
    private val filePath: MutableState<String>
) :
    BasePermissionListener() {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        launcher.launch(filePath.value.toFile().uriForFile(fragmentActivity))
    }
}
