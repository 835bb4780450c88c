/*
 * Adapts an AnkoContext to RenderContext by forwarding owner, ctx, view and addView to the wrapped
 * delegate, leaving the remaining RenderContext members to subclasses.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.view.View
import android.view.ViewGroup

import org.jetbrains.anko.AnkoContext

internal abstract class BaseRenderContext<C, S : FluxComponent.State, A : FluxComponent.Action>(
    private val delegate: AnkoContext<C>
) : RenderContext<C, S, A> {

    override val owner: C
        get() = delegate.owner

    override val ctx: Context
        get() = delegate.ctx

    override val view: View
        get() = delegate.view

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        delegate.addView(view, params)
    }
}
