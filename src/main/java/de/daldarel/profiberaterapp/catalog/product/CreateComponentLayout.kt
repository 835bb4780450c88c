/*
 * Builds the view tree of the local retailer filter dialog inside a RenderContext. The tree has a
 * header row with a title and close button, a scrollable body with a distance step slider and a
 * single-select retailer type list, a progress overlay and a footer accept button. Each
 * interactive part is wired both ways: state reaches it through onStateChanged with an updater
 * block, and user input goes back as a dispatched Action. Header and footer keep their wrapped
 * height with weight 0, while the middle RelativeLayout takes all remaining height with weight 1.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.fragment.app.Fragment
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.filter.SingleSelectComponent
import de.daldarel.profiberaterapp.more.retailersearch.filter.StepSliderComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.tintDrawable
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.withAlpha
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.nestedScrollView

object CreateComponentLayout : (RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) -> View {
    override fun invoke(renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) = renderContext.verticalLayout {
        lparams(matchParent, matchParent)
        isFocusable = true
        isFocusableInTouchMode = true

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the title fill whatever row width the 44dp close button
            // leaves, so a long title cannot push the button off screen.
            appCompatTextView(init = FilterTitleStyle(renderContext)).lparams(0, wrapContent, 1f)

            imageView {
                isClickable = true
                isFocusable = true

                // The borderless selectable background is resolved from the theme attribute, so
                // the ripple follows the current theme instead of a fixed drawable.
                backgroundResource =
                    renderContext.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)
                // The vector drawable is created with a null theme, so any theme attributes it
                // references are not resolved here.
                setImageDrawable(
                    VectorDrawableCompat.create(
                        renderContext.ctx.resources,
                        de.pelnora.common.R.drawable.ic_close_x,
                        null
                    )
                )
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setOnClickListener {
                    // The click is not handled locally; it only becomes a CloseClick Action for
                    // the dialog's dispatch loop.
                    renderContext.dispatch(LocalRetailerFilterDialog.Action.CloseClick)
                }
            }.lparams(dip(44), dip(44))
        }.lparams(matchParent, wrapContent, 0f) {
            // The 45dp start margin matches the body's 45dp left padding, so the title lines up
            // with the distance label below it.
            marginStart = dip(45)
            topMargin = dip(20)
            marginEnd = dip(2)
        }

        relativeLayout {
            // Weight 1 in a vertical parent whose other children use weight 0 makes this area
            // absorb all leftover height between header and footer.
            lparams(matchParent, matchParent, 1f)

            nestedScrollView(theme = R.style.ProfiTheme_RedDialog_ScrollView) {
                verticalLayout {
                    verticalLayout {
                        // Start padding 45dp and end padding 39dp apply only to this inner block,
                        // so the single-select list added below it spans the full width.
                        leftPadding = dip(45)
                        rightPadding = dip(39)

                        appCompatTextView(init = DistanceLabelStyle).lparams {
                            topMargin = dip(16)
                        }

                        // The slider view is created with an AnkoContext that carries the dialog
                        // fragment from the render args, the same way the single-select list is
                        // created below.
                        val stepSlider = StepSliderComponent<Fragment>(25)
                        addView(
                            stepSlider.createView(
                                AnkoContext.create(
                                    renderContext.ctx,
                                    (renderContext.args as LocalRetailerFilterDialog.RenderArgs<*>).fragment
                                )
                            )
                        )
                        // The slider's state updates come through DistanceFilterUpdater, and user
                        // changes go back through DistanceSelectionHandler.
                        renderContext.onStateChanged(
                            owner = stepSlider,
                            block = DistanceFilterUpdater
                        )
                        // The handler is constructed with renderContext, so slider changes can be
                        // turned into dispatched actions.
                        stepSlider.listener = DistanceSelectionHandler(renderContext)

                        appCompatTextView(init = RetailerTypeLabelStyle(renderContext)).lparams(matchParent, wrapContent) {
                            topMargin = dip(16)
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, wrapContent)

                    // Added to the outer vertical layout rather than the padded inner one, so it
                    // is not indented by the 45dp and 39dp paddings.
                    val singleSelect = SingleSelectComponent<Fragment>()
                    addView(
                        singleSelect.createView(
                            AnkoContext.create(
                                renderContext.ctx,
                                (renderContext.args as LocalRetailerFilterDialog.RenderArgs<*>).fragment
                            )
                        )
                    )
                    // Same pairing as the slider: state is applied by RetailerTypeFilterUpdater and
                    // selections are reported by RetailerSelectionHandler.
                    renderContext.onStateChanged(
                        owner = singleSelect,
                        block = RetailerTypeFilterUpdater
                    )
                    // A cleared selection reports null and is not dispatched.
                    singleSelect.listener = { value -> value?.let(RetailerSelectionHandler(renderContext)) }
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // Added after the scroll view inside the RelativeLayout, so this frame is drawn over
            // the whole filter area. ProgressVisibilityUpdater receives the enclosing frame, not just
            // the bar.
            frameLayout {
                progressBar {
                    isIndeterminate = true
                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    // The progress bar is the owner of the subscription, but the updater is handed
                    // the enclosing frame.
                    renderContext.onStateChanged(
                        owner = this,
                        block = ProgressVisibilityUpdater(this@frameLayout)
                    )
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, matchParent)
        }

        // Weight 0 keeps the footer at its wrapped height, at least the 56dp minimum set on the
        // frame below.
        verticalLayout {
            frameLayout {
                minimumHeight = dip(56)

                backgroundColor = Color.WHITE

                // Enabled: white, otherwise translucent white
                val states =
                    arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
                // Index 0 pairs with the enabled state and index 1 with the empty state set, which
                // matches every state. It must stay last, because the first matching entry wins.
                // Alpha 102 out of 255 gives about 40 percent opacity for the disabled look.
                val colors = IntArray(2) {
                    if (it == 0) ContextCompat.getColor(
                        renderContext.ctx,
                        R.color.white
                    )
                    else ContextCompat.getColor(renderContext.ctx, R.color.white).withAlpha(102)
                }
                // This list is passed only to RetailerIconStyle, so only the icon takes the
                // enabled and disabled tint.
                val colorList = ColorStateList(states, colors)

                linearLayout {
                    // A small default button drawable tinted with colorPrimary forms the pill
                    // behind the icon and count.
                    backgroundDrawable = renderContext.ctx.tintDrawable(
                        android.R.drawable.btn_default_small,
                        R.color.colorPrimary
                    )
                    isClickable = true
                    isFocusable = true
                    // The whole row, icon and count together, acts as one button that dispatches
                    // AcceptFilters.
                    renderContext.setOnClickAction(
                        view = this,
                        action = LocalRetailerFilterDialog.Action.AcceptFilters
                    )

                    // The 1dp top margin, shared with the count label, nudges both down by the
                    // same amount so they stay aligned.
                    appCompatImageView(init = RetailerIconStyle(renderContext, colorList)).lparams(dip(32), dip(32)) {
                        gravity = Gravity.CENTER_VERTICAL
                        topMargin = dip(1)
                    }

                    appCompatTextView(init = RetailerCountLabelStyle(renderContext)).lparams(wrapContent, wrapContent) {
                        topMargin = dip(1)
                        marginEnd = dip(24)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.lparams(wrapContent, wrapContent) {
                    // END combined with CENTER_VERTICAL places the button at the trailing edge and
                    // centers it within the frame's height, which is at least 56dp.
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    marginEnd = dip(8)
                }
            }.lparams(matchParent, wrapContent)
        }.lparams(matchParent, wrapContent, 0f)
    }
}
