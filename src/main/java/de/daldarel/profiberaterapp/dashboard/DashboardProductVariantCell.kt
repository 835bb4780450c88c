/*
 * Builds one dashboard card for a product variant as a function from a reusable component context
 * to a view. The layout and its children are created once in invoke, and each child that shows
 * variant data registers a cell.onUpdate callback that fills it from the model given to that
 * callback, which may be null. Clicking the card dispatches an OpenProductVariant action through
 * the shared renderContext, so navigation is handled by the fragment's action flow rather than
 * here.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.util.cachedImage
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.picassoImageView

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * layoutWidth and layoutHeight go straight into LinearLayout.LayoutParams, so they are pixel sizes
 * or the layout's size constants.
 */
internal class DashboardProductVariantCell(
    private val layoutWidth: Int,
    private val layoutHeight: Int,
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (ReusableComponent.ComponentContext<Context, ProductWrapper.DbProduct.ProductVariantWrapper>) -> View {

    override fun invoke(cell: ReusableComponent.ComponentContext<Context, ProductWrapper.DbProduct.ProductVariantWrapper>): View =
        cell.verticalLayout {
            val layout = this
            // Every card gets the same fixed size; the image below absorbs whatever height the
            // other children leave.
            layout.layoutParams = LinearLayout.LayoutParams(layoutWidth, layoutHeight)

            // setElevation takes pixels, not dip, so the shadow depth varies with screen density.
            elevation = 8f
            backgroundColorResource = R.color.white
            padding = dip(16)

            cell.onUpdate(this) { viewModel ->
                viewModel?.let {
                    // The listener is rebuilt on each update so a click sends the variant bound at
                    // that moment, converted by toProductVariant only when clicked.
                    setOnClickListener {
                        renderContext.dispatch(DashboardFragment.Action.OpenProductVariant(viewModel.productVariant.toProductVariant()))
                    }
                }
            }

            // Height wrapContent with weight 1f lets the image stretch over the height left after
            // the divider, both texts and the arrow.
            picassoImageView {
                cell.onUpdate(this) { viewModel ->
                    viewModel?.let {
                        val imageUrl = viewModel.productVariant.thumbnail
                        // Variants without a thumbnail skip loading and clear the picture a
                        // reused cell still shows.
                        if (imageUrl != null) {
                            cachedImage {
                                load(imageUrl.url)
                            }
                        } else {
                            cancelRequest()
                            imageView.setImageDrawable(null)
                        }
                    }
                }
            }.lparams(width = matchParent, height = wrapContent, weight = 1f)

            // A 1dp beige rule separating the picture from the text.
            view {
                backgroundColorResource = R.color.colorBeige
            }.lparams(matchParent, dip(1))

            appCompatTextView {
                lines = 2
                ellipsize = TextUtils.TruncateAt.END

                textSize = 16f
                typeface = cell.ctx.getFontBold()
                cell.onUpdate(this) { viewModel ->
                    text = viewModel?.productVariant?.name
                }
            }.lparams(matchParent, wrapContent)

            appCompatTextView {
                lines = 2
                ellipsize = TextUtils.TruncateAt.END

                textSize = 12f

                cell.onUpdate(this) { viewModel ->
                    text = "Article no:" + " " + viewModel?.id
                }
            }.lparams(matchParent, wrapContent)

            // Static arrow, never rebound; START gravity aligns it to the leading edge with a 16dp
            // gap above.
            appCompatImageView {
                imageResource = R.drawable.right_arrow
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.START
                topMargin = dip(16)
            }

        }
}
