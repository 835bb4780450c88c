/*
 * Turns a result launcher into a callback that, given a chooser intent, launches it from a
 * coroutine in the given scope, so callers only supply the intent.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ChooserCallback(
    coroutineScope: CoroutineScope,
    chooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
):(Intent) -> Unit {
    return { chooserIntent ->
        coroutineScope.launch { chooserLauncher.launch(chooserIntent) }
    }
}
