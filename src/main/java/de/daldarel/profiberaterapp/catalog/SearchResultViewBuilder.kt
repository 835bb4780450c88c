/*
 * Builds the search result screen once and ties it to later state changes: a filter header with an
 * expandable cell and active-filter chips, a centered search text, and a RecyclerView fed by a
 * CatalogRecyclerViewAdapter. The adapter, layout manager, cell and component it creates are
 * stored in the Ref holders passed in, so code sharing those Refs can reach them after invoke
 * returns. Later states arrive through renderContext callbacks, which rebind the header parts and
 * push categories, families, variants and loading flags into the adapter.
 */
package de.daldarel.profiberaterapp.catalog

import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.filter.ActiveFiltersComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.LayoutCompletionManager

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class SearchResultViewBuilder(
    private val pageSizeRef: Ref.IntRef,
    private val adapterRef: Ref.ObjectRef<CatalogRecyclerViewAdapter?>,
    private val layoutManagerRef: Ref.ObjectRef<LayoutCompletionManager?>,
    private val filtersCellRef: Ref.ObjectRef<ExpandableResultCell?>,
    private val activeFiltersRef: Ref.ObjectRef<ActiveFiltersComponent?>,
    private val filtersTitleRef: Ref.ObjectRef<View?>
) : Function1<RenderContext<RenderArgs, State, Action>, View> {

    /**
     * Fills all six Refs during the call, so readers of them must wait until it has run.
     */
    override fun invoke(renderContext: RenderContext<RenderArgs, State, Action>): View {
        // Starts with no data; the onStateChanged callback further down replaces every list on
        // each state.
        val adapter =
            CatalogRecyclerViewAdapter(
                renderContext.ctx,
                renderContext.args.showHeaders,
                Pair(emptyList(), false),
                CatalogRecyclerViewAdapter.ProductFamilies(emptyList(), false, false),
                emptyList()
            )
                .also { this.adapterRef.element = it }
                .apply {
                    categoriesHeaderClick = CategoriesExpandedToggle(renderContext)
                    familiesHeaderClick = FamiliesExpandedToggle(renderContext)
                }

        val linearLayoutManager =
            LayoutCompletionManager(renderContext.ctx)
                .also { this.layoutManagerRef.element = it }

        // The theme's preferred list item height in pixels, used as the height of one row.
        val typicalItemHeight =
            renderContext.ctx.dimensionValue(android.R.attr.listPreferredItemHeight)
                .roundToInt()
        // Ceiling of screen height over row height, so one page can fill the screen, never
        // lowering a larger value already stored: a 1920 px screen with 112 px rows gives (1920 +
        // 111) / 112 = 18.
        this.pageSizeRef.element =
            ((renderContext.ctx.resources.displayMetrics.heightPixels + typicalItemHeight - 1) / typicalItemHeight)
                .coerceAtLeast(pageSizeRef.element)

        return renderContext.verticalLayout {
            verticalLayout {
                // The cell goes into its Ref before its view is built, because FiltersCellBinder
                // reads it through that Ref.
                filtersCellRef.element = ExpandableResultCell()
                filtersCellRef.element!!.clickListener = FiltersExpandedToggle(renderContext)
                val filtersView = filtersCellRef.element!!.createView(AnkoContext.create(renderContext.ctx))
                // The cell's view is also kept in filtersTitleRef, which ActiveFiltersBinder
                // receives below.
                filtersTitleRef.element = filtersView
                renderContext.onStateValueChanged(
                    filtersView,
                    ExpandFiltersSelector,
                    FiltersCellBinder(this@SearchResultViewBuilder.filtersCellRef, renderContext)
                )
                AnkoInternals.addView(this, filtersView)
                filtersView.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                // The text color comes from a color resource, resolved against the context.
                activeFiltersRef.element = ActiveFiltersComponent(ContextCompat.getColor(renderContext.ctx, R.color.colorTextNormal))
                val filtersComponentView = activeFiltersRef.element!!.createView(AnkoContext.create(renderContext.ctx))
                // The remove handlers are set on the component after its view exists.
                activeFiltersRef.element!!.apply {
                    onRemoveClick = SingleFilterRemover(renderContext)
                    onRemoveAllClick = FilterListRemover(renderContext)
                }
                renderContext.onStateValueChanged(
                    filtersComponentView,
                    FilterInfoExpandSelector,
                    ActiveFiltersBinder(activeFiltersRef, filtersTitleRef, renderContext)
                )
                AnkoInternals.addView(this, filtersComponentView)
                filtersComponentView.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    marginStart = dip(45)
                    marginEnd = dip(39)
                    bottomMargin = dip(6)
                }
            }.apply {
                // The header block spans the full width and is as tall as its content.
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            }

            appCompatTextView(init = SearchTextSetup(renderContext)).apply {
                layoutParams =
                    LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        topMargin = dip(32)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
            }

            // The layout manager created above becomes this list's layout manager, so the copy in
            // layoutManagerRef controls this list.
            styledRecyclerView {
                this.layoutManager = linearLayoutManager
                itemAnimator = DefaultItemAnimator()
                setAdapter(adapter)
                renderContext.onStateChanged(this) { state: State ->
                    val recyclerView: _RecyclerView = this
                    // Touches the layout only when the flag really changes: enabled gives a height
                    // that fills the parent, disabled lets the list grow to its content height.
                    if (state.nestedScrollingEnabled != recyclerView.isNestedScrollingEnabled) {
                        recyclerView.isNestedScrollingEnabled = state.nestedScrollingEnabled
                        recyclerView.layoutParams =
                            LinearLayout.LayoutParams(
                                matchParent,
                                if (state.nestedScrollingEnabled) matchParent else wrapContent
                            )
                    }

                    // A null category list becomes an empty one; the second value is passed
                    // through unchanged.
                    val categories =
                        Pair(
                            state.categories.first ?: emptyList(),
                            state.categories.second
                        )
                    adapter.categories = categories

                    // The third argument is true only when the loaded families carry a nextPath.
                    val productFamilies =
                        CatalogRecyclerViewAdapter.ProductFamilies(
                            state.families.first?.second ?: emptyList(),
                            state.families.second,
                            state.families.first?.first?.nextPath != null
                        )
                    adapter.productFamilies = productFamilies

                    // Null variants show as an empty list.
                    val productVariants = state.variants?.second ?: emptyList()
                    adapter.productVariants = productVariants

                    // Read before loadingState is replaced, so the check below catches only a
                    // switch from not loading more to loading more. prevVariants is read after the
                    // assignment above, so it is the list just set.
                    val wasLoadingMore = adapter.loadingState.loadingMoreVariants
                    val prevVariants = adapter.productVariants
                    val loadingState =
                        CatalogRecyclerViewAdapter.LoadingState(
                            state.cancellation != null,
                            state.familiesCancellation != null
                        )
                    adapter.loadingState = loadingState
                    if (!wasLoadingMore && adapter.loadingState.loadingMoreVariants) {
                        var parent: View? = recyclerView
                        var scrollView: NestedScrollView? = null
                        // Climbs the parents until a NestedScrollView appears; a parent that is
                        // not a View ends the loop through the safe cast.
                        while (parent?.parent != null) {
                            if (parent.parent is NestedScrollView) {
                                // direkt im NestedScrollView
                                scrollView = parent.parent as NestedScrollView
                                break
                            }
                            parent = parent.parent as? View
                        }

                        if (scrollView != null) {
                            // With an empty variant list no scroll is registered.
                            if (prevVariants.isNotEmpty()) {
                                scrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
                                    ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        // The listener removes itself first, so it scrolls once,
                                        // after the next layout pass.
                                        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        // Scrolls by the first child's measured height, which
                                        // brings the end of the content into view.
                                        scrollView.scrollTo(
                                            0,
                                            scrollView.getChildAt(0).measuredHeight
                                        )
                                    }
                                })
                            }
                        } else {
                            // With no outer scroll view the list scrolls itself to its last item.
                            recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                        }
                    }

                    // The handlers are set anew on every state change, each bound to
                    // renderContext.
                    adapter.apply {
                        categoryClickListener = CategoryClickHandler(renderContext)
                        productFamilyClickListener = ProductFamilyClickHandler(renderContext)
                        productFamilyLoadMoreClickListener = NextFamiliesPageLoader(renderContext)
                        productVariantClickListener = ProductVariantClickHandler(renderContext)
                    }
                }
            }.apply {
                // The list fills the space left below the header and the search text.
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
        }
    }
}
