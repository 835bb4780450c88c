/*
 * Builds the single vertical column inside the scroll view. From top to bottom it holds the
 * gallery frame, a padded section with the operating principle title and list, and then the
 * document list. The title and gallery are built directly, while both lists are handed to
 * onStateValueChanged as a selector plus a filler function.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4._NestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

internal class ProductAssemblyScrollContent(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val renderContext: RenderContext<Unit, State, Action>
) : (_NestedScrollView) -> Unit {
    override fun invoke(layout: _NestedScrollView) {
        layout.verticalLayout layout@{
            fixedAspectRatioFrameLayout frame@{
                // GalleryPagerInit fills this frame, using the shared gallery pager component
                // together with the render context.
                GalleryPagerInit(galleryPager, renderContext)(this)
            }
                .lparams(matchParent, wrapContent)
            verticalLayout sub@{
                // Padding of 45dp at the sides and 28dp at top and bottom sets this section apart
                // from the gallery and from the document rows, which use 16dp side padding.
                horizontalPadding = dip(45)
                verticalPadding = dip(28)
                appCompatTextView {
                    OperatingPrincipleTitleInit(renderContext)(this)
                }.lparams(matchParent, wrapContent)
                verticalLayout {
                    // OperatingPrincipleListSelector picks the state value, and
                    // OperatingPrincipleItemsList fills this layout with it.
                    renderContext.onStateValueChanged(
                        this,
                        OperatingPrincipleListSelector,
                        OperatingPrincipleItemsList
                    )
                }
                    .lparams(matchParent, wrapContent) {
                        topMargin = dip(12)
                    }
            }
                .lparams(matchParent, wrapContent)
            verticalLayout {
                horizontalPadding = dip(16)
                // The document list gets the render context so that its rows can dispatch OpenPdf.
                renderContext.onStateValueChanged(this, DocumentsSelector, ProductAssemblyDocumentList(renderContext))
            }
                .lparams(matchParent, wrapContent) {
                    bottomMargin = dip(12)
                }
            // The column sets its own linear layout params before it is added to the scroll view
            lparams(matchParent, wrapContent)
        }
    }
}
