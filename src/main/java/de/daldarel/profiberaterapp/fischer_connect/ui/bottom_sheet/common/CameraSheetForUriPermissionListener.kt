/*
 * Permission listener for the camera sheet. On a grant it converts the current value of the shared
 * file path state into a content Uri via the activity and passes it to the launcher. It accepts a
 * null grant response, since the response is never read.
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

internal class CameraSheetForUriPermissionListener(
    private val launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val fragmentActivity: FragmentActivity,
    private val filePath: MutableState<String>
) : BasePermissionListener() {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        launcher.launch(filePath.value.toFile().uriForFile(fragmentActivity))
    }
}
