/*
 * Implements SnackBarManager by creating snackbars on the given coordinator layout. The text comes
 * either directly or from a string resource formatted with the arguments through the render
 * context. Each call builds the snackbar, lets init configure it and then shows it.
 */
package de.daldarel.profiberaterapp.main

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar

import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.flux.RenderContext

class ContextSnackBarManager constructor(private val coordinator: CoordinatorLayout, private val renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>) : SnackBarManager {
    override fun showSnackBar(text: CharSequence, duration: Int, init: (Snackbar) -> Unit) {
        val snackbar = Snackbar.make(coordinator, text, duration)
        // init runs before show, so its settings are in place before the snackbar appears.
        init.invoke(snackbar)
        snackbar.show()
    }

    override fun showSnackBar(textResId: Int, formatArgs: Array<Any>, duration: Int, init: (Snackbar) -> Unit) {
        val snackbar = Snackbar.make(coordinator, renderContext.ctx.getString(textResId, *formatArgs), duration)
        init.invoke(snackbar)
        snackbar.show()
    }
}
