package de.pelnora.common.feedbacksystem.android

import android.content.res.Configuration

/**
 * Any other orientation, such as undefined, yields null instead of a default.
 */
fun Configuration.asScreenOrientationIfNecessary(): ViewModelFragment.ScreenOrientation? = when {
    orientation == Configuration.ORIENTATION_PORTRAIT -> ViewModelFragment.ScreenOrientation.Portrait
    orientation == Configuration.ORIENTATION_LANDSCAPE -> ViewModelFragment.ScreenOrientation.Landscape
    else -> null
}
