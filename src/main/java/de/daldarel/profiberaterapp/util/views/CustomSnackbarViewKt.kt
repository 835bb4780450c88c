package de.daldarel.profiberaterapp.util.views

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R
import org.jetbrains.anko.custom.ankoView

/**
 * Same as the overload below, but with an empty init.
 */
@Suppress("IncorrectNaming", "CallsExternalClasses")
fun ViewManager.customSnackbarView(
    theme: Int = R.style.Widget_MaterialComponents_Snackbar_FullWidth
): CustomSnackbarView = customSnackbarView(theme) {}

/**
 * The theme is applied by wrapping the context here. ankoView gets theme 0 so it does not wrap the
 * context again.
 */
@Suppress("IncorrectNaming", "CallsExternalClasses")
fun ViewManager.customSnackbarView(
    theme: Int = R.style.Widget_MaterialComponents_Snackbar_FullWidth,
    init: CustomSnackbarView.() -> Unit
): CustomSnackbarView = ankoView({ CustomSnackbarView(ContextThemeWrapper(it, theme)) }, theme = 0, init = init)

/**
 * Walks up from this view. It returns the first CoordinatorLayout or the android content
 * FrameLayout. Otherwise it returns the last FrameLayout found, which is the topmost one, or null.
 */
@Suppress("CallsExternalClasses")
internal fun View.findSuitableParent(): ViewGroup? {
    var view: View? = this
    var fallback: ViewGroup? = null
    do {
        if (view is CoordinatorLayout) {
            // We've found a CoordinatorLayout, use it
            return view
        } else if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                // If we've hit the decor content view, then we didn't find a CoL in the
                // hierarchy, so use it.
                return view
            } else {
                // It's not the content view but we'll use it as our fallback
                fallback = view
            }
        }

        if (view != null) {
            // Else, we will loop and crawl up the view hierarchy and try to find a parent
            val parent = view.parent
            // A parent that is not a View ends the walk.
            view = if (parent is View) parent else null
        }
    } while (view != null)

    // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
    return fallback
}
