/*
 * Turns a stack item's renderTitleView hook into a render function. Each call wraps the incoming
 * stack render context in a new TitleRenderContext that shares one child and one callback list.
 */
package de.pelnora.common.navigation

import android.view.View
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

internal class TitleRenderFunc
constructor(private val currentItem: StackNavigationItem<FluxComponent.TitledState, FluxComponent.Action, Any, *>,
            private val child: FluxChildComponentInternal<*, *, *>,
            private val stateChangedBlocks: MutableList<(FluxComponent.TitledState) -> Unit>) :
        (RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>) -> View {
    // Blocks registered on every call land in the same stateChangedBlocks list.
    override fun invoke(render: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>): View {
        return currentItem.renderTitleView(TitleRenderContext(render, child, stateChangedBlocks))
    }
}
