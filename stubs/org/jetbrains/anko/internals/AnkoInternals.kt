// Stand-in for Anko (org.jetbrains.anko), written from this project's callers: the helpers the builders rest on.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

object AnkoInternals {
    /** For write-only extension properties: reading one is an error. */
    fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

    /**
     * Adds [view] to a ViewGroup, or hands it to another ViewManager such as an AnkoContext;
     * either way with the view's own layout params, which are null unless its init block set them.
     */
    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        else -> manager.addView(view, view.layoutParams)
    }

    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is the wrong parent")
    }

    /** Theme 0 keeps the context as it is; any other theme wraps it. */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0) ContextThemeWrapper(ctx, theme) else ctx
}
