/*
 * Shows Material snackbars anchored on the dialog controller's coordinator layout. The resource
 * overload formats the string with the render context's Context first. Both overloads hand the
 * snackbar to init before show, so callers can add actions or styling.
 */
package de.pelnora.common.navigation

import com.google.android.material.snackbar.Snackbar
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.design._CoordinatorLayout

internal class CoordinatorSnackBarManager(private val coordinatorLayout: _CoordinatorLayout, private val createComponent: RenderContext<DialogControllerComponent.RenderArgs, DialogControllerComponent.State, DialogControllerComponent.Action>) : SnackBarManager {
    override fun showSnackBar(text: CharSequence, duration: Int, init: (Snackbar) -> Unit) {
        val snackbar = Snackbar.make(coordinatorLayout, text, duration)
        init(snackbar)
        snackbar.show()
    }

    override fun showSnackBar(textResId: Int, formatArgs: Array<Any>, duration: Int, init: (Snackbar) -> Unit) {
        val snackbar = Snackbar.make(coordinatorLayout, createComponent.ctx.getString(textResId, *formatArgs), duration)
        init(snackbar)
        snackbar.show()
    }

}
