/*
 * Renders the catalog root as a navigation item frame layout that holds the content child
 * component, so the content's own renderer draws what appears inside it.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.view.View
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.State
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent

internal class ContentComponentRenderer(private val contentComponent: FluxChildComponent<ContentAction>) :
    (RenderContext<RenderArgs, State, Action>) -> View {
    /**
     * Nothing from the root state is read here; the root view only supplies the frame, and the
     * content component it was built with supplies what fills it.
     */
    override fun invoke(renderContext: RenderContext<RenderArgs, State, Action>): View {
        return renderContext.navigationItemFrameLayout {
            fluxComponent(contentComponent)
        }
    }
}
