/*
 * Builds the contact component's root view by asking the render context for a navigation item
 * frame layout whose content is filled in by NavigationItemContent.
 */
package de.daldarel.profiberaterapp.contact

import android.view.View
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.RenderContext

/**
 * Creates the component's view inside a navigation item frame layout
 */
internal object CreateComponentNavigationItem :
    (RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>) -> View {
    override fun invoke(
        renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
    ): View {
        // A new NavigationItemContent is created on each call, bound to the same render context.
        return renderContext.navigationItemFrameLayout(NavigationItemContent(renderContext))
    }
}
