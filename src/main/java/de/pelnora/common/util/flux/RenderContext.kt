/*
 * Bundles view building, action dispatch and state observation into one receiver for render
 * blocks. Render blocks can build child views, wire clicks to dispatched actions and subscribe to
 * state changes.
 */
package de.pelnora.common.util.flux

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

interface RenderContext<T, S : FluxComponent.State, A : FluxComponent.Action> : AnkoContext<T>, FluxDispatch<A>, StateContext<S> {
    val args: T
        get() = owner

    /**
     * Delegates to the two-argument form with an empty init block.
     */
    fun <V : View> ViewManager.render(block: RenderContext<T, S, A>.() -> V) = render(block) {}

    fun <V : View> ViewManager.render(block: RenderContext<T, S, A>.() -> V, init: V.() -> Unit): V {
        // The block runs on the context returned for this ViewManager; init then configures the
        // view the block returned.
        val renderedView = changeViewContext(this).block()
        renderedView.init()
        return renderedView
    }

    fun ViewManager.renderViews(block: RenderContext<T, S, A>.() -> Unit) {
        changeViewContext(this).block()
    }

    /**
     * Returns the same view, so the call can be used inline in a view tree.
     */
    fun setOnClickAction(view: View, action: A?): View = view.apply { setOnClickAction(action) }

    // A null action removes any click listener
    fun View.setOnClickAction(action: A?) {
        if (action != null)
            setOnClickListener { dispatch(action) }
        else
            setOnClickListener(null)
    }
}
