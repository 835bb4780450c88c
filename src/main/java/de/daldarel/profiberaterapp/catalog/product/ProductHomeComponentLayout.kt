/*
 * Builds the views of the product home screen: the gallery, its page indicator, the tiles of the
 * display items and the title. Each builder returns a lambda that sets up one view and, where it
 * has one, registers a callback with ctx.onStateChanged so that the view follows the product in
 * State. Two builders depend on each other. The page indicator looks up the gallery's ViewPager
 * (id view_pager) among its own parent's children, so the gallery must sit in the same parent
 * before the first state change. Tapping a tile dispatches OpenSubview with that tile's display
 * item.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.views.PageIndicator
import de.daldarel.profiberaterapp.util.views.pageIndicator
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import kotlin.math.roundToInt
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Keeps a 16:9 frame whatever its width. Each time the state changes, it sends the product's
 * images and videos to the gallery pager as one list, in the order that
 * sortMediaBy_ProductImage_Videos_FutherImages gives them.
 */
internal fun galleryLayout(
    galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    ctx: RenderContext<*, State, ProductHomeComponent.Action>
): FixedAspectRatioFrameLayout.() -> Unit = {
    aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(16f, 9f)

    fluxComponent(galleryPager) {
        ctx.onStateChanged(this) { state ->
            galleryPager.dispatch(
                GalleryPagerComponent.Action.SetMedia(
                    MediaItem.sortMediaBy_ProductImage_Videos_FutherImages(
                        state.product.productInfo.images,
                        state.product.productInfo.videos
                    )
                )
            )
        }
    }.lparams(matchParent, wrapContent)
}

/**
 * The dots and the gaps between them are each 8 dp, light grey with the selected dot in the
 * primary colour.
 */
internal fun pageIndicatorLayout(ctx: RenderContext<*, State, ProductHomeComponent.Action>): PageIndicator.() -> Unit = {
    dotSize = dip(8)
    dotGap = dip(8)
    colorResource = R.color.colorLightGray
    colorSelectedResource = R.color.colorPrimary

    // Bind to the gallery's view pager only on the first state change
    var initialized = false
    ctx.onStateChanged(this) {
        // The captured flag binds the indicator once per built view; later state changes do
        // nothing here.
        if (!initialized) {
            initialized = true
            // This throws if the indicator has no ViewGroup parent, or if that parent holds no
            // view with id view_pager.
            val pager = (parent as ViewGroup).find<ViewPager>(de.pelnora.common.R.id.view_pager)
            // The dot count is read once, at binding time. For example, an adapter holding 5 media
            // gives 5 dots, and a pager without an adapter gives 0.
            initPageIndicator(pager, pager.adapter?.count ?: 0)
        }
    }
}

/**
 * Tiles are built only while the layout has no children. Any later call, even with other display
 * items, leaves the existing tiles as they are.
 */
internal fun displayItemsLayout(ctx: RenderContext<*, State, ProductHomeComponent.Action>): _LinearLayout.(State) -> Unit =
    { state ->

        if (childCount == 0) {
            // Add display tiles
            state.displayItems.map { displayItem ->
                verticalLayout {
                    // The 45 dp start padding lines the tile text up with the title's 45 dp
                    // padding. The ripple background and the minimum height come from theme
                    // attributes; the height is rounded to whole pixels.
                    linearLayout {
                        leftPadding = dip(45)
                        rightPadding = dip(16)
                        backgroundResource = ctx.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)
                        minimumHeight = ctx.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()

                        // With width 0 and weight 1 the name fills all free width, which pushes
                        // the arrow to the end of the row.
                        appCompatTextView {
                            text = displayItem.name
                            textSize = 17f
                        }.lparams(width = 0, weight = 1f) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        appCompatImageView {
                            imageResource = de.pelnora.common.R.drawable.ic_arrow_right
                            imageTintListColorResource = de.pelnora.common.R.color.colorNavigationArrows
                        }.lparams(wrapContent, wrapContent, 0f) {
                            marginStart = dip(8)
                            // The negative end margin pulls the arrow into the 16 dp right
                            // padding, so it ends 16 − 7 = 9 dp from the tile's edge.
                            marginEnd = dip(-7)
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        setOnClickListener {
                            ctx.dispatch(ProductHomeComponent.Action.OpenSubview(displayItem))
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                    // Each tile ends in a 1 dp separator that is inset 16 dp on both sides.
                    separatorView().lparams(width = matchParent, height = dip(1)) {
                        horizontalMargin = dip(16)
                    }
                }.lparams(width = matchParent, height = wrapContent)
            }
        }
    }

/**
 * The title is bold 25 sp text with 45 dp padding on both sides and line spacing at factor 1 with
 * no extra space. On every state change it shows product.fullName, and a null name leaves it
 * empty.
 */
internal fun titleLayout(ctx: RenderContext<*, State, ProductHomeComponent.Action>): AppCompatTextView.() -> Unit = {
    textSize = 25f
    textColor = ContextCompat.getColor(ctx.ctx, R.color.colorTextNormal)
    typeface = ctx.ctx.fontBold
    horizontalPadding = dip(45)
    setLineSpacing(0f, 1f)

    ctx.onStateChanged(this) { state ->
        text = state.product.fullName
    }
}
