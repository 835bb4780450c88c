/*
 * Holds the hosting activity at a requested screen orientation while this composable stays in
 * composition, then restores the earlier orientation when it leaves; findActivity finds that
 * activity by unwrapping the context.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun LockScreenOrientation(
    orientation: Int,
    done: (Int) -> Unit
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // The orientation is changed only when it differs; if it already matches, nothing
    // changes and done is never called.
    if (activity != null) {
        // Keyed on Unit, the effect runs once per entry into composition, so a later, different
        // orientation argument is ignored.
        DisposableEffect(Unit) {
            val originalOrientation = activity.requestedOrientation
            if (originalOrientation != orientation) {
                activity.requestedOrientation = orientation
                done(orientation)
            }
            onDispose {
                activity.requestedOrientation = originalOrientation
            }
        }
    }
}

/**
 * Recurses through ContextWrapper layers via baseContext; a context that is neither yields null,
 * and LockScreenOrientation then does nothing.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
