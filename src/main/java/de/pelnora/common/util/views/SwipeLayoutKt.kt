/*
 * Builds a SwipeLayout in the theme-wrapped parent context, runs the configuration block, then
 * adds the layout to the parent and returns it.
 */
@file:JvmName("SwipeLayoutKt")

package de.pelnora.common.util.views

import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.swipeLayout(theme: Int = 0, func: SwipeLayout.() -> Unit = {}): SwipeLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = SwipeLayout(context)
    view.func()
    AnkoInternals.addView(this, view)
    return view
}
