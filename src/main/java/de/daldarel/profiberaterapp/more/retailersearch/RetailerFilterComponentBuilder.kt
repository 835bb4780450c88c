/*
 * Builds the complete view tree of the retailer filter dialog from one render context. It wires
 * each control's display to state updates and its input back into the dialog. Top to bottom, the
 * layout holds a header with a label and close button, then a scrolling form with a name search,
 * location search, distance slider and retailer type selection. A frame with a spinner lies over
 * the form, and an accept button sits at the bottom. Every embedded component follows the same
 * pattern: create its view with an AnkoContext for the fragment from the render args, attach it,
 * bind it with onStateChanged, and give it a listener built from the render context.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import arrow.core.constant

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.filter.SingleSelectComponent
import de.daldarel.profiberaterapp.more.retailersearch.RetailerFilterDialog.Action
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.filter.SearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.filter.SliderComponent
import de.daldarel.profiberaterapp.util.Mode
import de.daldarel.profiberaterapp.util.setColorFilter
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.tintDrawable
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.withAlpha
import org.jetbrains.anko.wrapContent
import androidx.fragment.app.Fragment
import org.jetbrains.anko.textResource

/**
 * Implements the function type from render context to View, so an instance can be passed wherever
 * such a render function is expected. The two search components come from the caller, while the
 * slider and the single-select component are created anew on every call to invoke.
 */
class RetailerFilterComponentBuilder(
        private val searchComponent: SearchComponent<Fragment>,
        private val locationSearchComponent: LocationSearchComponent<Fragment>
) : (RenderContext<out RetailerFilterDialog.RenderArgs<*>, RetailerFilterDialog.State, Action>) -> View {

    /**
     * Builds and returns the root layout in a single call. State callbacks are registered through
     * onStateChanged while the views are created, so later state updates reach them without the
     * tree being rebuilt.
     */
    override fun invoke(renderContext: RenderContext<out RetailerFilterDialog.RenderArgs<*>, RetailerFilterDialog.State, Action>): View {
        return with(renderContext) {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                // A root that can take focus in touch mode can hold focus itself, so no text field
                // in the form has to receive it automatically.
                isFocusable = true
                isFocusableInTouchMode = true

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    appCompatTextView {
                        paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        // The label's text and look come from FiltersLabelStyle, applied to this
                        // view with the render context; only the underline is set here.
                        FiltersLabelStyle(renderContext)(this)
                    }.lparams(width = 0, height = wrapContent, weight = 1f)

                    imageView {
                        isClickable = true
                        isFocusable = true
                        // Resolves the borderless selectable background from the theme attribute,
                        // so the 44dp close target shows touch feedback without a visible box.
                        backgroundResource = renderContext.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)
                        setImageDrawable(VectorDrawableCompat.create(renderContext.ctx.resources, de.pelnora.common.R.drawable.ic_close_x, null))
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setOnClickListener {
                            // Closing only dispatches CloseClick; all handling of that action
                            // happens behind the render context.
                            renderContext.dispatch(Action.CloseClick)
                        }
                    }.lparams(width = dip(44), height = dip(44), weight = 0f)
                }.lparams(width = matchParent, height = wrapContent, weight = 0f) {
                    // Offsets the header by 45dp at the start, matching the 45dp left padding of
                    // the form block below, so label and form line up.
                    marginStart = dip(45)
                    topMargin = dip(20)
                    marginEnd = dip(2)
                }

                relativeLayout {
                    nestedScrollView(theme = R.style.ProfiTheme_RedDialog_ScrollView) {
                        verticalLayout {
                            // This inner block carries the 45dp and 39dp side paddings. The
                            // retailer type selector is added after it to the outer layout, so it
                            // spans the full width without these paddings.
                            verticalLayout {
                                leftPadding = dip(45)
                                rightPadding = dip(39)

                                appCompatTextView {
                                    setTextAppearance(context, com.google.android.material.R.style.TextAppearance_MaterialComponents_Headline6)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    topMargin = dip(32)
                                }

                                // The view is attached first, then bound to state, and only then
                                // is the listener set. Any change to this order should keep the
                                // listener assignment last.
                                searchComponent.createView(AnkoContext.create(renderContext.ctx, renderContext.args.fragment)).also {
                                    AnkoInternals.addView(this, it)
                                    renderContext.onStateChanged(searchComponent, SearchTextBinder)

                                    searchComponent.listener = SelectRetailerNameHandler(renderContext)
                                }

                                appCompatTextView {
                                    setTextAppearance(context, com.google.android.material.R.style.TextAppearance_MaterialComponents_Caption)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    topMargin = dip(16)
                                }

                                locationSearchComponent.createView(
                                        AnkoContext.create(renderContext.ctx, renderContext.args.fragment)
                                ).also {
                                    // mutate() gives this field its own drawable state, so the
                                    // SRC_IN transparent white filter does not affect other views
                                    // sharing the same background. If the background is null, the
                                    // safe calls skip the tint. The field is read only after
                                    // createView has run.
                                    locationSearchComponent
                                            .autoCompleteTextView
                                            .background
                                            ?.mutate()
                                            ?.setColorFilter(
                                                    ContextCompat.getColor(renderContext.ctx, R.color.colorTransparentWhite),
                                                    Mode.SRC_IN
                                            )

                                    // Unlike the other components, this one is bound and given its
                                    // listener before its view is added to the parent.
                                    renderContext.onStateChanged(locationSearchComponent, LocationSearchStateBinder)
                                    locationSearchComponent.listener = SelectLocationHandler(renderContext)
                                    AnkoInternals.addView(this, it)
                                }

                                appCompatTextView {
                                    setTextAppearance(context, com.google.android.material.R.style.TextAppearance_MaterialComponents_Subtitle2)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    topMargin = dip(16)
                                }

                                // A fresh slider is made per build, so its binding and listener
                                // belong only to this view tree.
                                val sliderComponent = SliderComponent<Fragment>()
                                sliderComponent.createView(AnkoContext.create(renderContext.ctx, renderContext.args.fragment)).also {
                                    AnkoInternals.addView(this, it)
                                    renderContext.onStateChanged(sliderComponent, DistanceSliderStateBinder)

                                    sliderComponent.listener = SelectDistanceHandler(renderContext)
                                }

                                appCompatTextView {
                                    // This is the only section heading in the form whose text
                                    // resource is set in this method.
                                    textResource = R.string.more_filter_fragment_retailer_type

                                    setTextAppearance(renderContext.ctx, com.google.android.material.R.style.TextAppearance_MaterialComponents_Subtitle2)
                                    gravity = Gravity.CENTER_VERTICAL
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(16)
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                            }.lparams(width = matchParent, height = wrapContent)

                            // Created per build like the slider and added directly to the
                            // scrolling column, outside the padded block.
                            val singleSelectComponent = SingleSelectComponent<Fragment>()
                            singleSelectComponent.createView(
                                    AnkoContext.create(renderContext.ctx, renderContext.args.fragment)
                            ).also {
                                AnkoInternals.addView(this, it)
                                renderContext.onStateChanged(singleSelectComponent, RetailerTypeSelectBinder)

                                singleSelectComponent.listener = SelectRetailerHandler(renderContext)
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                    }.lparams(width = matchParent, height = matchParent)

                    // RelativeLayout draws later children above earlier ones, so this full-size
                    // frame with the spinner sits over the scrolling form.
                    frameLayout {
                        progressBar {
                            isIndeterminate = true
                            // Tints the indeterminate spinner white through a single-color list,
                            // which applies in every state.
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)

                            // The binder receives the surrounding frame as well as the bar, so
                            // state updates can act on the whole overlay.
                            renderContext.onStateChanged(this, ProgressVisibilityBinder(this@frameLayout))
                        }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = matchParent, weight = 1f)

                // The bottom bar has weight 0 and wraps its content, so the relative layout above,
                // with weight 1, takes the remaining height.
                verticalLayout {
                    frameLayout {
                        minimumHeight = dip(56)
                        setBackgroundColor(Color.WHITE)

                        // constant returns a function that ignores its argument, so the first
                        // state set is just state_enabled. ColorStateList uses the first matching
                        // set, and the empty set matches any state as the fallback. withAlpha(102)
                        // keeps 102 of 255 alpha, about 40 percent opacity.
                        linearLayout {
                            // Full white when enabled, faded white otherwise
                            val acceptButtonColorStateList = ContextCompat.getColor(renderContext.ctx, R.color.white).let { whiteColor ->
                                ColorStateList(
                                        arrayOf(
                                                intArrayOf(constant<Int, Int>(android.R.attr.state_enabled)(0)),
                                                intArrayOf()
                                        ),
                                        intArrayOf(
                                                whiteColor,
                                                whiteColor.withAlpha(102)
                                        )
                                )
                            }

                            // The small default button drawable is tinted with colorPrimary to
                            // form the pill behind the check icon and result label.
                            backgroundDrawable = renderContext.ctx.tintDrawable(
                                    android.R.drawable.btn_default_small,
                                    R.color.colorPrimary
                            )

                            appCompatImageView {
                                // The check icon takes its drawable state from the button, so its
                                // tint follows the button's enabled state through the list above.
                                isDuplicateParentStateEnabled = true
                                imageTintList = acceptButtonColorStateList
                                setImageDrawable(VectorDrawableCompat.create(renderContext.ctx.resources, R.drawable.ic_check, null))
                            }.lparams(width = dip(32), height = dip(32)) {
                                gravity = Gravity.CENTER_VERTICAL
                                topMargin = dip(1)
                            }

                            appCompatTextView {
                                // The text and look of the result label come from
                                // ResultLabelStyler with the render context.
                                ResultLabelStyler(renderContext)(this)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginEnd = dip(24)
                                gravity = Gravity.CENTER_VERTICAL
                            }

                            // Clickability and focus are set on the whole row, so a tap anywhere
                            // on the icon or label triggers the accept.
                            isClickable = true
                            isFocusable = true

                            // Accepting only dispatches AcceptFilters; applying the filters
                            // happens outside this builder.
                            setOnClickListener {
                                renderContext.dispatch(Action.AcceptFilters)
                            }

                            // The button is enabled only while matchingRetailer is not empty. For
                            // example, with zero matches it is disabled, Android does not call its
                            // click listener, and the icon fades through the duplicated parent
                            // state.
                            renderContext.onStateChanged(this) { state -> isEnabled = state.matchingRetailer.isNotEmpty() }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // Inside the white FrameLayout this places the button at the end edge,
                            // centered vertically within the 56dp minimum height.
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            marginEnd = dip(8)
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                }.lparams(width = matchParent, height = wrapContent, weight = 0f)
            }
        }
    }
}
