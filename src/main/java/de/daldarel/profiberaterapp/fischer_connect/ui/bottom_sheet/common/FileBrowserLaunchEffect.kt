/*
 * Composable that starts the file-browser launcher once on entering composition; keying on Unit
 * stops recompositions from launching it again.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
private fun FileBrowserLaunchEffect(launcher: ManagedActivityResultLauncher<Unit, Uri>) {
    LaunchedEffect(Unit) {
        launcher.launch(Unit)
    }
}
