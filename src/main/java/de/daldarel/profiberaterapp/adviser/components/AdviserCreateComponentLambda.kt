/*
 * Builds the adviser screen's view tree inside a render context and wires each view to state
 * callbacks. The constructor receives child components plus shared Ref holders; invoke fills
 * adviserViewPager, getPages and setPages, so outside code can use them only after invoke has run.
 * The pager listener and the pager state callback get the same pageChangedProgrammatically and
 * currentPage holders, so a write by one is seen by the other. Views added later to the outer
 * frame draw on top of the content column.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * The Ref parameters are mutable boxes shared with the caller; three of them stay unset until
 * invoke builds the pager.
 */
internal class AdviserCreateComponentLambda(
    private val queryOverviewComponent: FluxChildComponent<*>,
    private val adviserPageIndicatorComponent: FluxChildComponent<*>,
    private val adviserViewPager: Ref.ObjectRef<View?>,
    private val getPages: Ref.ObjectRef<(Int) -> Page?>,
    private val setPages: Ref.ObjectRef<(List<Page>) -> Unit>,
    private val pageChangedProgrammatically: Ref.BooleanRef,
    private val currentPage: Ref.IntRef,
    private val adviserFamilySearchResultComponent: FluxChildComponent<*>,
    private val adviserSearchResultComponent: FluxChildComponent<*>
) : (RenderContext<*, *, *>) -> View {
    override operator fun invoke(renderContext: RenderContext<*, *, *>): View {
        // Registers the root callback on the render context itself, before any child view exists.
        renderContext.onStateChanged(renderContext, CreateComponentStateLambda)

        return with(renderContext) {

            // Children are stacked: the content column first, then the status row, the centered
            // spinner, both overlays and both result panels, each later one covering the earlier
            // ones.
            navigationItemFrameLayout {


                verticalLayout {

                    // Animates only CHANGING transitions, meaning size changes of children already
                    // in the column, over 100 ms with ease-in-out.
                    layoutTransition = LayoutTransition().apply {
                        setInterpolator(LayoutTransition.CHANGING, AccelerateDecelerateInterpolator())
                        setDuration(100)
                        enableTransitionType(LayoutTransition.CHANGING)
                    }

                    fluxComponent(queryOverviewComponent).lparams(matchParent, wrapContent)

                    fluxComponent(adviserPageIndicatorComponent)

                    frameLayout {
                        viewPager {
                            val pagerAdapter = AdviserPagerAdapter()
                            
                            // Exposes the adapter's page accessors through the shared refs, so
                            // callers can read or replace pages without holding the adapter.
                            getPages.element = pagerAdapter::getPages
                            setPages.element = pagerAdapter::setPages
                            
                            adapter = pagerAdapter

                            // The listener gets the same flag and page-index boxes as the state
                            // callback below, plus the pager itself.
                            addOnPageChangeListener(AdviserPageChangeListener(pageChangedProgrammatically, renderContext, currentPage, this))

                            renderContext.onStateChanged(this, AdviserPageStateLambda(pageChangedProgrammatically, currentPage))

                            // Stored only after the adapter, listener and callback are attached,
                            // so a caller reading the ref gets a fully wired pager.
                            adviserViewPager.element = this
                        }.lparams(matchParent, matchParent)
                    }
                }

                linearLayout {

                    horizontalPadding = dip(16)
                    verticalPadding = dip(8)
                    backgroundColorResource = R.color.colorPrimary

                    // The row, its spinner and its text each register their own state callback, so
                    // they update independently.
                    renderContext.onStateChanged(this, AdviserProgressColorLambda)

                    progressBar {
                        isIndeterminate = true
                        // White tint stands out against the colorPrimary row background; a state
                        // callback can replace it later.
                        indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                        leftPadding = dip(8)

                        renderContext.onStateChanged(this, AdviserProgressTintLambda)
                    }.lparams(dip(22), dip(22))

                    appCompatTextView {
                        renderContext.onStateChanged(this, AdviserTextViewInitLambda)
                    }

                }.lparams(wrapContent, wrapContent) {
                    // Anchors the status row at the bottom center, 32 dp above the edge.
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    bottomMargin = dip(32)
                }
                progressBar {
                    isIndeterminate = true

                    renderContext.onStateChanged(this, IndeterminateProgressLambda)
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }

                renderNoResultsOverlay(renderContext).lparams(matchParent, matchParent).apply {
                    renderContext.onStateChanged(this, NoResultsStateLambda(renderContext))
                }

                renderAcceptTermsOfUseOverlay(renderContext).lparams(matchParent, matchParent).apply {
                    // Sets the initial visibility from the stored acceptance flag, so the overlay
                    // is correct before any state update arrives.
                    visibility = if (AdviserComponent.areTermsOfUseAccepted(context)) View.GONE else View.VISIBLE
                    renderContext.onStateChanged(this, TermsStateLambda)
                }

                familySearchResultComponent(adviserFamilySearchResultComponent).apply {
                    backgroundColorResource = R.color.white
                    visibility = View.GONE

                    // Same 100 ms CHANGING transition as the content column.
                    layoutTransition = LayoutTransition().apply {
                        setInterpolator(LayoutTransition.CHANGING, AccelerateDecelerateInterpolator())
                        setDuration(100)
                        enableTransitionType(LayoutTransition.CHANGING)
                    }

                    // Visibility is driven by a getter and setter pair rather than a single state
                    // callback.
                    renderContext.onStateValueChanged(this, FamilyVisibilityGetter, FamilyVisibilitySetter)
                }

                searchResultComponent(adviserSearchResultComponent).apply {
                    backgroundColorResource = R.color.white
                    // Both result panels start hidden and are shown only by their state handling.
                    visibility = View.GONE

                    renderContext.onStateChanged(this, SearchResultStateLambda)
                }

            }


        }

    }
}
