/*
 * Renders the category screen as a navigation-item frame layout holding a nested scroll view,
 * which hosts the content child component.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.view.View

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent

import org.jetbrains.anko.matchParent

class ContentRenderer(
    private val contentComponent: FluxChildComponent<ContentAction>
) :

    (RenderContext<Unit, State, Action>) -> View {

    override fun invoke(renderContext: RenderContext<Unit, State, Action>) = renderContext.navigationItemFrameLayout {
        // Both sides are set to matchParent, so the scroll view fills the frame layout; these
        // lparams apply to the scroll view, not to the child component inside it.
        styledNestedScrollView {
            fluxComponent(component = contentComponent)
        }.lparams(width = matchParent, height = matchParent)
    }
}
