/*
 * Builds the product home screen as one vertical column: the gallery, a page indicator, the title,
 * the marketing claim, an optional article number, a separator and a column of display items.
 * Fixed styling such as colours, sizes and margins is applied once while the views are created.
 * Text, visibility and the item list are bound through renderContext.onStateChanged, so they
 * follow each new State. The gallery child component is supplied at construction and passed,
 * together with the render context, to the gallery layout helper.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity
import android.view.View
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.util.views.pageIndicator
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.flux.FluxChildComponent
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

internal class ProductHomeViewBuilder(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (RenderContext<*, ProductHomeComponent.State, ProductHomeComponent.Action>) -> View {

    override fun invoke(renderContext: RenderContext<*, ProductHomeComponent.State, ProductHomeComponent.Action>): View = with(renderContext) {
        val galleryPager = galleryPager

        verticalLayout {
            fixedAspectRatioFrameLayout(
                func = galleryLayout(galleryPager, renderContext)
            ).lparams(width = matchParent, height = wrapContent)

            // In these LinearLayout params, gravity is the layout gravity inside the vertical
            // parent, so the wrapped indicator is centred horizontally under the gallery.
            pageIndicator(func = pageIndicatorLayout(renderContext))
                .lparams(width = wrapContent, height = wrapContent){
                // dip converts density-independent units to pixels for the current screen, e.g. 12
                // dp becomes 24 px at a density of 2.0.
                topMargin = context.dip(12)
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

            appCompatTextView(init = titleLayout(renderContext))
                .lparams(width = matchParent, height = wrapContent) {
                    topMargin = context.dip(10)
                }

            appCompatTextView {
                textColorResource = R.color.colorPrimary
                textSize = 19f
                horizontalPadding = context.dip(45)
                // An extra spacing of 0 and a multiplier of 1 give plain single line spacing.
                setLineSpacing(0f, 1f)
                // The claim text is set again on every state change, so it always matches the
                // current product.
                renderContext.onStateChanged(this, { text = it.product.marketingClaim })
            }.lparams(width = matchParent, height = wrapContent)

            appCompatTextView {
                textColorResource = de.pelnora.common.R.color.colorTextLighter
                textSize = 15f
                horizontalPadding = context.dip(45)
                renderContext.onStateChanged(this, {
                    // Only product variants carry an article number
                    val productId = (it.product as? ProductVariant)?.id
                    // Products that are not variants and variants with an empty or whitespace-only
                    // id both take the GONE branch, so the row takes no space and the separator's
                    // margin then follows the claim directly.
                    if(productId != null && productId.isNotBlank()) {
                        visibility = View.VISIBLE
                        // The id fills the format argument of the product_art_no string resource.
                        text = context.getString(R.string.product_art_no, productId)
                    } else {
                        visibility = View.GONE
                    }

                })
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = context.dip(4)
            }

            // The separator is 1 dp tall, with an 18 dp gap above it.
            separatorView().lparams(width = matchParent, height = context.dip(1)) {
                horizontalMargin = context.dip(16)
                topMargin = context.dip(18)
            }

            verticalLayout {
                // The inner column is the view handed to onStateChanged, so the callback from
                // displayItemsLayout is bound to it and runs with each new state.
                renderContext.onStateChanged(
                    this@verticalLayout, displayItemsLayout(renderContext))
            }.lparams(width = matchParent, height = wrapContent)
        }
    }
}
