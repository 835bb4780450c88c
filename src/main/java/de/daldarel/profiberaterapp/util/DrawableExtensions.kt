/*
 * Applies a colour filter to a Drawable, using BlendModeColorFilter on Android 10 (API 29) and
 * later and the older PorterDuff overload below that.
 */
package de.daldarel.profiberaterapp.util

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build

fun Drawable.setColorFilter(color: Int) {
	// SRC_ATOP tints only the drawable's non-transparent pixels, so its shape and alpha stay the
	// same.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
	} else {
		setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
	}
}

/**
 * Each API path reads a different property of mode: blendMode on Q and later, and porterDuffMode
 * before that.
 */
fun Drawable.setColorFilter(color: Int, mode: Mode) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		colorFilter = BlendModeColorFilter(color, mode.blendMode)
	} else {
		setColorFilter(color, mode.porterDuffMode)
	}
}
