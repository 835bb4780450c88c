/*
 * Builds snackbars anchored on the given coordinator layout. Each overload creates the Snackbar,
 * hands it to the caller's init callback, and only then shows it, so init can style it or keep a
 * reference before it appears.
 */
package de.daldarel.profiberaterapp.chat

import com.google.android.material.snackbar.Snackbar

import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.design._CoordinatorLayout

class ChatSnackBarManager(
    private val coordinatorLayout: _CoordinatorLayout,
    private val renderContext: RenderContext<*, *, *>
) : SnackBarManager {

    override fun showSnackBar(text: CharSequence, duration: Int, init: (Snackbar) -> Unit) {
        val snackbar = Snackbar.make(coordinatorLayout, text, duration)
        init(snackbar)

        snackbar.show()
    }

    override fun showSnackBar(textResId: Int, formatArgs: Array<Any>, duration: Int, init: (Snackbar) -> Unit) {
        // Resolves the resource string with its format arguments through the render context's
        // Context before building the snackbar.
        val snackbar = Snackbar.make(coordinatorLayout, renderContext.ctx.getString(textResId, *formatArgs), duration)
        init(snackbar)

        snackbar.show()
    }
}
