package de.daldarel.profiberaterapp.scanner

import android.content.SharedPreferences

private const val CAMERA_FACING_BACK = "camera_facing_back"

/**
 * The camera the scanners open with; the back camera until the user switches.
 */
var SharedPreferences.isCameraFacingBack: Boolean
    get() = getBoolean(CAMERA_FACING_BACK, true)
    set(value) = edit().putBoolean(CAMERA_FACING_BACK, value).apply()
