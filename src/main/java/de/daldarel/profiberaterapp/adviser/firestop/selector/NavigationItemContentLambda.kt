/*
 * Fills the adviser navigation item with a column holding the query overview, the page indicator
 * and a ViewPager, then adds a bottom loading bar, a central spinner, a no-results overlay and two
 * hidden result panels. Each view whose look depends on state is registered through
 * componentContext.onStateChanged with its own listener. Building the pager writes its adapter
 * wrappers into getPages and setPages and the pager itself into adviserViewPager, so holders of
 * those refs see them only after invoke has run. The page-change listener and the pager state
 * listener share pageChangedProgrammatically and currentPage.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import de.daldarel.profiberaterapp.R
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent

import kotlin.jvm.internal.Lambda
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

internal class NavigationItemContentLambda(
    private val renderContext: RenderContext,
    private val queryOverviewComponent: FluxChildComponent,
    private val adviserPageIndicatorComponent: FluxChildComponent,
    private val adviserViewPager: Ref.ObjectRef<View>,
    private val componentContext: RenderContext,
    private val getPages: Ref.ObjectRef<PagesGetter?>,
    private val setPages: Ref.ObjectRef<PagesSetter?>,
    private val pageChangedProgrammatically: Ref.BooleanRef,
    private val currentPage: Ref.IntRef,
    private val adviserFamilySearchResultFragment: FluxChildComponent,
    private val adviserSearchResultComponent: FluxChildComponent
) : Lambda<Unit>(1), (NavigationItemFrameLayout) -> Unit {

    override operator fun invoke(navigationItem: NavigationItemFrameLayout) {
        with(navigationItem) {
            verticalLayout {
                // Animate size changes of the children
                with(LayoutTransition()) {
                    setInterpolator(LayoutTransition.CHANGING, AccelerateDecelerateInterpolator())
                    setDuration(100)
                    // CHANGING transitions are off by default in LayoutTransition, so without this
                    // the column would not animate the 100 ms size changes of its children.
                    enableTransitionType(LayoutTransition.CHANGING)
                    layoutTransition = this
                }

                fluxComponent(queryOverviewComponent).lparams(matchParent, wrapContent)
                fluxComponent(adviserPageIndicatorComponent)

                frameLayout {
                    viewPager {
                        val adviserPagerAdapter = AdviserPagerAdapter()
                        // Getter and setter wrap the same adapter instance, so pages read or
                        // replaced through these refs are the ones this pager shows.
                        getPages.element = PagesGetter(adviserPagerAdapter)
                        setPages.element = PagesSetter(adviserPagerAdapter)

                        adapter = adviserPagerAdapter
                        // The listener receives this pager and the shared flag and index, the same
                        // refs PagerStateListener gets below.
                        addOnPageChangeListener(PageChangeListener(pageChangedProgrammatically, componentContext, currentPage, this))
                        componentContext.onStateChanged(this, PagerStateListener(pageChangedProgrammatically, currentPage))

                    }.lparams(matchParent, matchParent)
                        .also {
                            // lparams returns the view it was called on, so the ref holds the
                            // ViewPager rather than its frame.
                            adviserViewPager.element = it
                        }
                }
            }

            // Loading bar at the bottom of the screen
            linearLayout {
                horizontalPadding = dip(16)
                verticalPadding = dip(8)
                backgroundColorResource = R.color.colorPrimary
                // The whole loading bar row is registered with a state listener, separately from
                // the spinner inside it.
                componentContext.onStateChanged(this, LoadingBarStateListener)

                progressBar {
                    isIndeterminate = true
                    // White tint keeps the spinner visible on the colorPrimary background set
                    // above.
                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    leftPadding = dip(8)
                    componentContext.onStateChanged(this, LoadingBarSpinnerStateListener)
                }.lparams(dip(22), dip(22))

                // The label's content is set by LoadingBarTextLambda, which also gets
                // componentContext.
                appCompatTextView(init = LoadingBarTextLambda(componentContext))
            }.lparams(wrapContent, wrapContent) {
                // Pins the loading bar to the bottom center of the navigation item, 32 dp above
                // the edge.
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(32)
            }

            progressBar {
                isIndeterminate = true
                // This central spinner has its own state listener, independent of the one in the
                // loading bar.
                componentContext.onStateChanged(this, SpinnerStateListener)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }

            // The overlay fills the whole item and is added after the column, so it is drawn above
            // it.
            FirestopAdviserComponent.renderNoResultsOverlay(this, renderContext).lparams(matchParent, matchParent)
                .apply {
                    componentContext.onStateChanged(this, NoResultsStateListener(componentContext))
                }

            FirestopAdviserComponent.familySearchResultComponent(this, adviserFamilySearchResultFragment)
                .also {
                    it.backgroundColorResource = R.color.white
                    // The family result panel starts GONE; its white background covers the views
                    // added before it in the item.
                    it.visibility = View.GONE
                    with(LayoutTransition()) {
                        setInterpolator(LayoutTransition.CHANGING, AccelerateDecelerateInterpolator())
                        setDuration(100)
                        enableTransitionType(LayoutTransition.CHANGING)
                        // Same CHANGING-only 100 ms animation as the main column, applied to the
                        // family result panel.
                        it.layoutTransition = this
                    }
                    componentContext.onStateChanged(it, FamilyResultStateListener)
                }

            FirestopAdviserComponent.searchResultComponent(this, adviserSearchResultComponent)
                .apply {
                    backgroundColorResource = R.color.white
                    // Starts GONE with a white background, like the family result panel. Being
                    // added last, it is drawn above every other child.
                    visibility = View.GONE
                    componentContext.onStateChanged(this, SearchResultStateListener)
                }
        }
    }
}
