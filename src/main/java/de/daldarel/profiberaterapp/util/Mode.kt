package de.daldarel.profiberaterapp.util

import android.annotation.SuppressLint
import android.graphics.BlendMode
import android.graphics.PorterDuff

/**
 * A colour filter mode with its BlendMode (API 29+) and PorterDuff equivalents.
 */
@SuppressLint("NewApi")
enum class Mode(val porterDuffMode: PorterDuff.Mode) {
    SRC_IN(PorterDuff.Mode.SRC_IN),
    SRC_ATOP(PorterDuff.Mode.SRC_ATOP);

    val blendMode: BlendMode
        get() = when (this) {
            SRC_IN -> BlendMode.SRC_IN
            SRC_ATOP -> BlendMode.SRC_ATOP
        }
}
