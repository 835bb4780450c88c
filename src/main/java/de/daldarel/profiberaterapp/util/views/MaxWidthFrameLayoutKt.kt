@file:JvmName("MaxWidthFrameLayoutKt")

package de.daldarel.profiberaterapp.util.views

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

/**
 * Adds a [MaxWidthFrameLayout] limited to [maxWidth] to this view manager
 */
fun ViewManager.maxWidthFrameLayout(
        theme: Int = 0,
        maxWidth: Int = Int.MAX_VALUE
): MaxWidthFrameLayout = maxWidthFrameLayout(theme, maxWidth) {}

/**
 * Adds a [MaxWidthFrameLayout] limited to [maxWidth] to this view manager and applies [func] to it
 */
fun ViewManager.maxWidthFrameLayout(
        theme: Int = 0,
        maxWidth: Int = Int.MAX_VALUE,
        func: MaxWidthFrameLayout.() -> Unit
): MaxWidthFrameLayout {
    // ankoView builds the layout with maxWidth, applies theme, runs func on it and adds it to this
    // view manager.
    return ankoView({ MaxWidthFrameLayout(it, maxWidth) }, theme, func)
}
