/*
 * Creates, customises and shows snack bars anchored to the coordinator layout, either from text
 * given directly or from a formatted string resource resolved through the render context.
 */
package de.pelnora.common.navigation

import com.google.android.material.snackbar.Snackbar

import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.design._CoordinatorLayout

/**
 * Shows snack bars in the coordinator layout
 */
class NavigationStackSnackBarManager(private val coordinatorLayout: _CoordinatorLayout,
                                     private val renderContext: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>
): SnackBarManager {
    override fun showSnackBar(text: CharSequence, duration: Int, init: (Snackbar) -> Unit) {
        val snackBar = Snackbar.make(coordinatorLayout, text, duration)
        // The init block runs before show, so any action or styling it applies is already in place
        // when the bar appears.
        init(snackBar)
        snackBar.show()
    }

    override fun showSnackBar(textResId: Int, formatArgs: Array<out Any>, duration: Int, init: (Snackbar) -> Unit) {
        // The format args are spread into getString, so a resource with placeholders such as %1$s
        // and %2$s receives the array elements in order.
        val snackBar = Snackbar.make(coordinatorLayout, renderContext.ctx.getString(textResId, *formatArgs), duration)
        init(snackBar)
        snackBar.show()
    }
}
