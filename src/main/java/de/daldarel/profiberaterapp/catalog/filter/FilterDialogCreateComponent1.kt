/*
 * Builds the filter dialog's view tree with the Anko DSL from a render context, and wires its
 * controls to dispatch FilterDialog actions. The layout stacks a header row with a title and close
 * button, a body with a scrollable list of active filters and filter items under a loading
 * overlay, and a footer with a snackbar container and an accept button. State comes in through
 * ctx.onStateChanged and onStateValueChanged subscriptions that switch visibility and enabled
 * flags, and user input goes out through dispatch. The scroll view and items view are handed to
 * the caller through two Ref.ObjectRef holders, which are filled only once invoke has run.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import arrow.core.constant

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.tintDrawable
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.ItemsView
import de.pelnora.common.util.views.itemsView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.withAlpha
import org.jetbrains.anko.wrapContent

import kotlin.jvm.internal.Ref

/**
 * Implements a function from RenderContext to View, so an instance can be passed wherever such a
 * view factory is expected. The two refs are only written here and never read.
 */
internal class FilterDialogCreateComponent1(
    private val scrollViewRef: Ref.ObjectRef<NestedScrollView>,
    private val itemsViewRef: Ref.ObjectRef<ItemsView<Pair<FacetFilter, Boolean>, FilterDialog.ViewType, FilterDialog.ItemComponent>>,
    private val activeFiltersComponent: ActiveFiltersComponent
) : ((RenderContext<Unit, FilterDialog.State, FilterDialog.Action>) -> View) {
    /**
     * with(ctx) makes the context the implicit receiver, so the bare dispatch calls in the
     * active-filters and items blocks go to the same context as the explicit ctx.dispatch calls.
     */
    override fun invoke(ctx: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>): View = with(ctx) {
        // The property is read into a local once, so every nested builder lambda captures and
        // configures the same component instance.
        val localActiveFiltersComponent = activeFiltersComponent
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            // The title has width 0 and weight 1, so it fills whatever the fixed 44dp close button
            // leaves and is centred within that space.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                appCompatTextView {
                    text = ctx.text.filter_dialog_title
                    // Asks for the bold style on top of the regular font family instead of loading
                    // the bold font file that the other labels use.
                    typeface = Typeface.create(
                        ResourcesCompat.getFont(
                            context,
                            R.font.opensans_regular
                        ), Typeface.BOLD
                    )
                    textSize = 20f
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = 0, height = wrapContent, weight = 1f)
                imageView {
                    isClickable = true
                    isFocusable = true
                    // The borderless ripple background is resolved from the theme attribute, so it
                    // follows the current theme rather than a fixed drawable.
                    setBackgroundResource(
                        ctx.ctx.resourceIdAttribute(
                            androidx.appcompat.R.attr.selectableItemBackgroundBorderless
                        )
                    )
                    setImageDrawable(
                        VectorDrawableCompat.create(
                            ctx.ctx.resources,
                            de.pelnora.common.R.drawable.ic_close_x,
                            null
                        )
                    )
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setOnClickListener { ctx.dispatch(FilterDialog.Action.CloseClick) }
                }.lparams(width = dip(44), height = dip(44), weight = 0f)
            }.lparams(width = matchParent, height = wrapContent, weight = 0f) {
                marginStart = dip(45)
                topMargin = dip(20)
                marginEnd = dip(2)
            }
            // The progress frame is added after the scroll view, so inside this RelativeLayout it
            // draws on top of the list while loading.
            relativeLayout {
                appCompatTextView {
                    text = ctx.text.select_filters
                    typeface = ResourcesCompat.getFont(context, R.font.opensans_bold)
                    textSize = 14f
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(32)
                }
                // The built scroll view is stored in the shared ref, so code holding that ref can
                // reach the scroll view after invoke returns.
                scrollViewRef.element = nestedScrollView(de.pelnora.common.R.style.CommonTheme_RedDialog_ScrollView) {
                    verticalLayout {
                        // The active filters view comes from its own component instead of a view factory
                        ankoView({ localActiveFiltersComponent.createView(AnkoContext.create(ctx.ctx)) as ViewGroup }, theme = 0) {
                            // The callbacks are set inside the ankoView init block, before the
                            // view is attached. Each pair is destructured into facet code and
                            // symbol code for RemoveFilter.
                            localActiveFiltersComponent.onRemoveClick = { (facetCode, symbolCode) ->
                                dispatch(
                                    FilterDialog.Action.RemoveFilter(
                                        facetCode,
                                        symbolCode
                                    )
                                )
                            }
                            localActiveFiltersComponent.onRemoveAllClick = { facetCode ->
                                dispatch(FilterDialog.Action.RemoveAllFilters(facetCode))
                            }
                            // Every state change passes the whole state to updateView, so the
                            // active-filters view is refreshed even when only unrelated fields
                            // change.
                            ctx.onStateChanged(this) { localActiveFiltersComponent.updateView(it) }
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginStart = dip(45)
                            marginEnd = dip(39)
                        }
                        // The items view is exposed through its ref, and each click dispatches
                        // FilterClick with the clicked item.
                        itemsViewRef.element = itemsView<Pair<FacetFilter, Boolean>, FilterDialog.ViewType, FilterDialog.ItemComponent> {
                            onItemClick = { dispatch(FilterDialog.Action.FilterClick(it)) }
                        }.lparams(width = matchParent, height = wrapContent)
                        // A 20dp spacer keeps the last item clear of the scroll view's bottom
                        // edge.
                        space().lparams(width = matchParent, height = dip(20))
                        // INVISIBLE rather than GONE keeps the content's size while loading, so
                        // the scroll extent does not collapse under the overlay.
                        ctx.onStateValueChanged(
                            this,
                            { it.isLoading },
                            { visibility = if (it) View.INVISIBLE else View.VISIBLE })
                    }.lparams(width = matchParent, height = wrapContent)
                }.lparams(width = matchParent, height = matchParent)
                // The subscription is registered on the progress bar but sets the enclosing
                // frame's visibility: VISIBLE when isLoading is true, GONE otherwise.
                frameLayout {
                    progressBar {
                        isIndeterminate = true
                        // The indeterminate spinner is tinted white.
                        indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                        ctx.onStateChanged(this) {
                            this@frameLayout.visibility = if (it.isLoading)
                                View.VISIBLE else View.GONE
                        }
                    }.lparams {
                        gravity = Gravity.CENTER
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent, weight = 1f)
            // The footer has weight 0 and wrap height, so the body's weight 1 gives it all
            // remaining vertical space above the footer.
            verticalLayout {
                coordinatorLayout {
                    // Gives the coordinator the shared snackbar_container id, so it can be looked
                    // up by that id.
                    id = de.pelnora.common.R.id.snackbar_container
                }.lparams(width = matchParent, height = wrapContent)
                frameLayout {
                    minimumHeight = dip(56)
                    backgroundColor = Color.WHITE
                    // A view with state_enabled matches the first entry and gets full white. Every
                    // other view matches the empty set and gets white at alpha 102 of 255, about
                    // 40%. The empty set must stay last, because the first matching entry wins.
                    val tintList = ColorStateList(
                        arrayOf(IntArray(1, constant(android.R.attr.state_enabled)), intArrayOf()),
                        IntArray(2) {
                            if (it == 0)
                                ContextCompat.getColor(ctx.ctx, R.color.white)
                            else
                                ContextCompat.getColor(ctx.ctx, R.color.white).withAlpha(102)
                        }
                    )
                    linearLayout {
                        // The button background is the platform small button drawable tinted with
                        // colorPrimary.
                        backgroundDrawable =
                                ctx.ctx.tintDrawable(android.R.drawable.btn_default_small, R.color.colorPrimary)
                        appCompatImageView {
                            // The spinner image shows only while isLoading is true and is GONE
                            // otherwise, so the label moves left once loading ends.
                            ctx.onStateValueChanged(
                                this,
                                { it.isLoading },
                                { visibility = if (it) View.VISIBLE else View.GONE })
                            // If the drawable is not an AnimationDrawable, the as? cast gives null
                            // and start is skipped. Otherwise the animation starts once, here at
                            // build time.
                            val drawable = ContextCompat.getDrawable(context, R.drawable.anim_spinner_dark)
                            setImageDrawable(drawable)
                            ImageViewCompat.setImageTintList(this, tintList)

                            (drawable as? AnimationDrawable)?.start()

                        }.lparams(width = dip(32), height = dip(32)) {
                            gravity = Gravity.CENTER_VERTICAL
                            topMargin = dip(1)
                        }
                        appCompatTextView {
                            setText(R.string.accept)
                            typeface = ResourcesCompat.getFont(context, R.font.opensans_bold)
                            textSize = 16f
                            // Uses the same state list as the spinner tint, so the label's colour
                            // depends on the text view's own enabled state.
                            setTextColor(tintList)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = dip(24)
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        isClickable = true
                        isFocusable = true
                        // The analytics event is logged before AcceptFilters is dispatched, on
                        // every click.
                        setOnClickListener {
                            ctx.ctx.logEvent("accept_filter")
                            ctx.dispatch(FilterDialog.Action.AcceptFilters)
                        }
                        // The button's enabled flag follows updatesAllowed, and a disabled view
                        // does not deliver clicks, so no accept is dispatched while updates are
                        // blocked.
                        ctx.onStateChanged(this) { isEnabled = it.updatesAllowed }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd = dip(8)
                    }
                    // The whole footer is hidden while no filter is selected. For example, an
                    // empty selectedFilterIds set gives GONE, and a set with one id gives VISIBLE.
                    ctx.onStateChanged(this) {
                        visibility = if (it.selectedFilterIds.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = wrapContent, weight = 0f)
        }
    }
}
