/*
 * Builds the content of the technical-data scroll view: one vertical layout padded 28 dip top and
 * bottom and 16 dip at the sides, stacking three containers from top to bottom: the gallery frame,
 * the attribute table and the load tables. Each container is registered with onStateChanged, so
 * its lambda fills it from the fragment state as that state changes.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.widget.LinearLayout
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.Unit
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4._NestedScrollView
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

internal class StyledScrollContentLambda(
    private val createComponentContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>,
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val renderContext :RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>
) :
    (_NestedScrollView) -> Unit {

    override fun invoke(styledNestedScrollView: _NestedScrollView) {
        with(styledNestedScrollView) {
            verticalLayout {
                verticalPadding = dip(28)
                horizontalPadding = dip(16)

                frameLayout {
                    createComponentContext.onStateChanged(this, StateChangedGalleryFrameLambda(galleryPager))
                }.lparams(matchParent, wrapContent)

                tableLayout {
                    // AttributeTableLambda is an object with no fields, so one instance serves
                    // every table; it and LoadTablesLambda check childCount, so repeated states
                    // add rows only once.
                    createComponentContext.onStateChanged(this, AttributeTableLambda)
                }.lparams(matchParent, wrapContent)

                verticalLayout {
                    createComponentContext.onStateChanged(this, LoadTablesLambda(renderContext))
                }.lparams(matchParent, wrapContent) {
                    // Separates the load tables from the attribute table above.
                    topMargin = dip(18)
                }

                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            }
        }
    }
}
