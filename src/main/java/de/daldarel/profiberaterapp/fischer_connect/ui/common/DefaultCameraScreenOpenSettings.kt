/*
 * Opens this app's page in the system settings, then runs the supplied onBackPressed callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

@Suppress("FunctionName")
internal class DefaultCameraScreenOpenSettings(private val context: Context, private val onBackPressed: () -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
            // NEW_TASK is needed because the context may not be an activity; NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
            // list.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        })
        onBackPressed()
    }
}
