/*
 * Adapts a lambda written with a RenderContext receiver into an ordinary function object that
 * takes that context as its argument.
 */
package de.pelnora.common.navigation

import android.view.View
import de.pelnora.common.util.flux.RenderContext

internal class RenderFunc constructor(
        private val func: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>.() -> View) : (RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>) -> View {
    /**
     * The context passed in becomes the receiver of the wrapped lambda.
     */
    override fun invoke(p1: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>): View {
        return func.invoke(p1)
    }
}
