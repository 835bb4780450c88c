/*
 * Wraps a view-building lambda with a RenderContext receiver, so it can be held and called as a
 * plain single-argument function.
 */
package de.pelnora.common.navigation

import android.view.View
import de.pelnora.common.util.flux.RenderContext

internal class RenderViewFunc constructor(private val view: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>.() -> View) : (RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>) -> View {
    /**
     * Runs the stored lambda with p1 as its receiver.
     */
    override fun invoke(p1: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>): View {
        return view.invoke(p1)
    }
}
