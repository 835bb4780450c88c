/*
 * Runs a catalog search-result screen as a flux component: dispatched actions go to the execute
 * handler built in create, which reads and transforms a store of State and calls CatalogService
 * for searches and further pages. A search clears the loaded categories, families and variants,
 * then stores the new results. Follow-up pages for variants and families are appended to what is
 * already loaded. Each running load is tracked by a CancellationTokenSource kept in State, which
 * both cancels superseded work and blocks overlapping page loads. The page size, adapter and
 * layout manager live in shared references that the view builder and the execute closures both
 * use.
 */
package de.daldarel.profiberaterapp.catalog

import android.os.Parcelable
import androidx.fragment.app.Fragment
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.catalog.services.PagingInfo
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse
import de.daldarel.profiberaterapp.catalog.services.RecordType
import de.daldarel.profiberaterapp.catalog.services.RetrofitCatalogService
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ScrollState
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.views.LayoutCompletionManager
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlin.jvm.internal.Ref
import kotlinx.parcelize.TypeParceler
import retrofit2.Call

class SearchResultComponent {
    /**
     * Handled by the execute lambda in create; VariantsLoaded and the Open actions get an already
     * completed task there and cause no work of their own.
     */
    sealed class Action : FluxComponent.Action {
        internal object LoadInitially : Action()
        internal object ScrolledToBottom : Action()
        internal object LoadNextVariantsPage : Action()
        internal object VariantsLoaded : Action()
        internal object LoadNextFamiliesPage : Action()

        internal class SetCategoriesExpanded(val expanded: Boolean): Action()
        internal class SetFamiliesExpanded(val expanded: Boolean): Action()
        internal class SetFiltersExpanded(val expanded: Boolean): Action()

        internal class SetSearchText(val searchText: String?): Action()
        internal class SetFilterInfo(val filterInfo: FilterInfo): Action()
        /**
         * Filters are matched to current ones by facet only, so the values carried in these
         * filters are not compared.
         */
        internal class RemoveFilters(val filters: List<FacetFilter>): Action()

        internal object Cancel : Action()

        internal class OpenCategory(val category: Category) : Action()

        internal class OpenProductVariant(val variant: ProductVariant) : Action()
        internal class OpenProductFamily(val family: ProductFamily) : Action()

        /**
         * Position indexes into the categories list that is currently loaded in State.
         */
        internal class CategoryClick(val position: Int) : Action()
        internal class ProductVariantClick(val position: Int) : Action()
        internal class ProductFamilyClick(val position: Int) : Action()
    }

    /**
     * Paging info of the last loaded families page plus the family responses accumulated over all
     * loaded pages.
     */
    @Parcelize
    data class FamilyPair(
        val first: PagingInfo,
        val second: List<ProductFamilyResponse>
    ) : Parcelable

    /**
     * first is null while nothing is loaded or a new search is running; second is the expanded
     * flag, changed only by SetFamiliesExpanded.
     */
    @Parcelize
    data class FamiliesPair(
        val first: FamilyPair?,
        val second: Boolean
    ) : Parcelable

    /**
     * Variant displays accumulated over all loaded pages, with paging info from the most recent
     * page; the list is marked RawValue, so it is parcelled as a raw value rather than through a
     * typed parceler.
     */
    @Parcelize
    data class VariantsPair(
        val first: PagingInfo,
        val second: @RawValue List<Product.Display>
    ) : Parcelable

    /**
     * first holds the categories from the latest search, or null before results arrive; second is
     * the expanded flag.
     */
    @Parcelize
    data class CategoriesPair(
        val first: List<CategoryResponse>?,
        val second: Boolean
    ) : Parcelable

    /**
     * Cancellation token sources go through NullParceler instead of being parcelled, and are also
     * marked Transient, so a restored State does not carry running loads.
     */
    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * A non-null cancellation means a search or a variants page load is running, and a non-null
     * familiesCancellation means a search or a families page load is running; the paging functions
     * refuse to start while their field is set.
     */
    data class State(
        val initialized: Boolean,

        val nestedScrollingEnabled: Boolean,

        @field:Transient
        val cancellation: CancellationTokenSource?,
        @field:Transient
        val familiesCancellation: CancellationTokenSource?,

        val category: Category?,
        val recordType: RecordType?,

        val reloadIfUnfiltered: Boolean,
        val expandFilters: Boolean,

        val searchText: String?,
        val filterInfo: FilterInfo?,

        val categories: CategoriesPair,
        val families: FamiliesPair,
        val variants: VariantsPair?,

        val scrollInfo: ScrollInfo?,
        val scrollState: ScrollState?
    ) : FluxComponent.State, Parcelable {
        // Snapshot of the layout manager's counts, used to decide whether the end of the variants
        // list is visible.
        @Parcelize
        class ScrollInfo(
            val visibleItemCount: Int,
            val totalItemCount: Int,
            val firstVisibleItemPosition: Int
        ) : Parcelable
    }

    class RenderArgs(val showHeaders: Boolean)

    /**
     * call builds the Retrofit call for variant results and is passed unchanged to both search and
     * nextProductsPage, so T fixes the display type that is stored in VariantsPair.
     */
    class ExecuteArgs<out F, T>(
        val fragment: F,
        val catalogService: CatalogService,
        val call: (RetrofitCatalogService, String) -> Call<Array<T>>
    ) where F: Fragment, T: Product.Display

    companion object {
        /**
         * Starts with nothing loaded, families expanded, categories collapsed and filters
         * expanded; reloadIfUnfiltered decides whether a filter change with no values and no text
         * still searches.
         */
        fun initState(reloadIfUnfiltered: Boolean, nestedScrollingEnabled: Boolean) = State(
            initialized = false,

            cancellation = null,
            familiesCancellation = null,

            nestedScrollingEnabled = nestedScrollingEnabled,

            category = null,
            recordType = null,

            reloadIfUnfiltered = reloadIfUnfiltered,
            expandFilters = true,

            searchText = null,
            filterInfo = null,

            categories = CategoriesPair(
                first = null,
                second = false
            ),

            families = FamiliesPair(
                first = null,
                second = true
            ),

            variants = null,

            scrollInfo = null,
            scrollState = null
        )

        /**
         * Every helper below is a local extension on ExecutionContext, so they all share the three
         * references declared here and the capacitor's store.
         */
        fun <F, T> create(
            capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<F, T>, State, Action>
        ): FluxComponent where F: Fragment, T: Product.Display {
            // Shared by reference with SearchResultViewBuilder; its element is sent as the search
            // page size and is also the minimum item count before scroll paging starts.
            val pageSize = Ref.IntRef().apply { element = 10 }
            // Null until it is assigned, which is why every use of it here goes through a safe
            // call.
            val layoutManager = Ref.ObjectRef<LayoutCompletionManager?>()
            val adapter = Ref.ObjectRef<CatalogRecyclerViewAdapter?>()

            /**
             * Cancels running loads, applies the transformed state and starts a new search with it
             */
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.performSearch(
                state: State,
                transformState: (State) -> State
            ): Task<State> {
                // Both earlier loads are cancelled first, so their guarded UI-thread continuations
                // cannot write stale results into the store.
                state.cancellation?.cancel()
                state.familiesCancellation?.cancel()
                // One source is stored in both cancellation fields, so a running search blocks
                // variants paging and families paging alike.
                val cancellationTokenSource = CancellationTokenSource()

                // Loaded results are cleared while the expanded flags are kept, so the list
                // empties before new results arrive.
                return store.transform { current ->
                    transformState(current).let {
                        it.copy(
                            cancellation = cancellationTokenSource,
                            familiesCancellation = cancellationTokenSource,
                            categories = it.categories.copy(first = null),
                            families = it.families.copy(first = null),
                            variants = null
                        )
                    }
                }.onSuccessResultTask { startState ->
                    // Short search texts only search if filters or a record type are set
                    if (startState.searchText.isNullOrBlank() || startState.searchText.length < 3) {
                        // For example, the text "ab" with no filter value and no record type gives
                        // a cancelled task and no request; "abc" always searches.
                        val hasFilters = startState.filterInfo?.filters?.any { it.hasValue() } == true
                        if (!hasFilters && startState.recordType == null) {
                            // A cancelled result still reaches continueWithTask below, which
                            // releases the token fields so later loads are not blocked.
                            return@onSuccessResultTask Task.cancelled<State>()
                        }
                    }

                    startState.searchText?.let {
                        args.fragment.logEvent("perform_search", "search_term" to it)
                    }

                    // The continuation runs on the UI thread and only while this search's token is
                    // not cancelled, so a newer search that cancels it keeps its results from
                    // being stored.
                    args.catalogService.search(
                        startState.category,
                        startState.searchText,
                        startState.recordType,
                        startState.filterInfo?.filters,
                        pageSize.element,
                        cancellationTokenSource.token,
                        args.call
                    ).onSuccessResultTask(Task.UI_THREAD_EXECUTOR, cancellationTokenSource.token) { result ->
                        layoutManager.element?.scrollToPosition(0)
                        // Results replace rather than append, and initialized is set again here
                        // after the earlier reset to the start state.
                        store.transform { current ->
                            current.copy(
                                initialized = true,
                                categories = current.categories.copy(first = result.categories),
                                families = current.families.copy(first = result.families?.let { FamilyPair(it.first, it.second) }),
                                variants = result.variants?.let { VariantsPair(it.first, it.second) }
                            )
                        }
                    }
                }.continueWithTask({ task ->
                    args.fragment.handleError(task)
                    // Each field is cleared only if it still holds this search's source; if a
                    // newer search has already stored its own source, that field is left alone.
                    store.transform { current ->
                        current.copy(
                            cancellation = current.cancellation.takeUnless { it == cancellationTokenSource },
                            familiesCancellation = current.familiesCancellation.takeUnless { it == cancellationTokenSource }
                        )
                    }
                }, Task.UI_THREAD_EXECUTOR)
            }

            /**
             * Applies the provided filter info and searches with it
             */
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.reloadWithFilterInfo(
                filterInfo: FilterInfo?,
                forceReload: Boolean
            ): Task<Unit> {
                // The comparison, the filter-only store and performSearch below all use the
                // sanitized info.
                val sanitized = filterInfo?.withActiveFilters()
                // Comparison uses the sanitized info, so a change that only touches inactive
                // filters counts as no change.
                return store.readTask { state ->
                    if (!forceReload && state.filterInfo == sanitized) {
                        // The cancelled task turns into a cancelled Unit task through toUnitTask;
                        // no search and no store update take place.
                        return@readTask Task.cancelled()
                    }

                    // Without filter values or search text, only store the filter info instead of searching
                    val hasFilters = sanitized?.filters?.any { it.hasValue() } == true
                    // With reloadIfUnfiltered false, clearing the last filter value while the
                    // search text is blank stores the info without a request, and the old results
                    // stay loaded.
                    if (!state.reloadIfUnfiltered && !hasFilters && state.searchText.isNullOrBlank()) {
                        return@readTask store.transform { it.copy(filterInfo = sanitized) }
                    }

                    // performSearch cancels running loads before it applies the new filter info.
                    performSearch(state) { it.copy(filterInfo = sanitized) }
                }.toUnitTask()
            }

            /**
             * Removes the provided list of filters, and then searches
             */
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.removeFilters(
                filters: List<FacetFilter>
            ): Task<Unit> {
                // An empty removal list finishes at once without reading the state.
                if (filters.isEmpty()) {
                    return Task.forResult(Unit)
                }
                // Every current filter whose facet matches any removed facet is dropped; if there
                // is no filter info the result is null, which reloadWithFilterInfo then treats as
                // unchanged while the stored info is also null.
                return store.read { state ->
                    state.filterInfo?.let { filterInfo ->
                        filterInfo.copy(filters = filterInfo.filters.filter {
                            filters.none { rem -> rem.facet == it.facet }
                        })
                    }
                }.onSuccessResultTask { newFilterInfo: FilterInfo? ->
                    reloadWithFilterInfo(newFilterInfo, false)
                }
            }

            /**
             * Searches with the provided search text, unless it is already the current one
             */
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.reloadWithSearchText(
                searchText: String?
            ): Task<Unit> {
                // Compared exactly, so null and an empty string count as different texts and
                // trigger a search.
                return store.readTask { state ->
                    if (state.searchText == searchText) {
                        return@readTask Task.cancelled()
                    }

                    state.cancellation?.cancel()
                    performSearch(state) { it.copy(searchText = searchText) }
                }.toUnitTask()
            }

            // Expects nextPath from the current variants paging info; the request uses the
            // category from startState.
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.loadNextVariantsPage(
                startState: State,
                nextPath: String
            ): Task<State> {
                // Any running search or variants page load makes this a no-op, so scroll events
                // that repeat during a load do not start duplicate requests.
                if (startState.cancellation != null) {
                    return Task.cancelled()
                }
                val cancellation = CancellationTokenSource()
                // The source is stored before the request, so calls that arrive during the request
                // see it and back off.
                return store.transform { it.copy(cancellation = cancellation) }
                    .onSuccessResultTask {
                        // Results are appended to the variants in the current state, not in
                        // startState, and the adapter is notified only after the store holds the
                        // longer list.
                        args.catalogService.nextProductsPage(startState.category, nextPath, cancellation.token, args.call)
                            .onSuccessResultTask(Task.UI_THREAD_EXECUTOR, cancellation.token) { page ->
                                store.transform { state ->
                                    state.copy(
                                        variants = VariantsPair(page.pagingInfo, state.variants?.second.orEmpty() + page.results)
                                    )
                                }.onSuccess { adapter.element?.notifyDataSetChanged() }
                            }
                            .onSuccessResult(Task.UI_THREAD_EXECUTOR, cancellation.token) {
                                // Dispatched only after the page has been stored, and skipped if
                                // the token was cancelled meanwhile.
                                dispatch(Action.VariantsLoaded)
                            }
                    }
                    .continueWithTask { task ->
                        args.fragment.handleError(task)
                        // Cleared only if no search has replaced the source, for the same reason
                        // as in performSearch.
                        store.transform { state ->
                            if (state.cancellation == cancellation) state.copy(cancellation = null) else state
                        }
                    }
            }

            /**
             * Loads the next variants page once the list is scrolled to its end
             */
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.loadNextVariantsPage(
                scrollInfo: State.ScrollInfo
            ): Task<State> =
                store.transform { it.copy(scrollInfo = scrollInfo) }
                    .onSuccessResultTask { startState ->
                        startState.variants?.first?.nextPath?.let { nextPath ->
                            if (scrollInfo.visibleItemCount + scrollInfo.firstVisibleItemPosition >= scrollInfo.totalItemCount
                                && scrollInfo.firstVisibleItemPosition >= 0
                                && scrollInfo.totalItemCount >= pageSize.element
                            ) {
                                // Example with a page size of 10: five visible items starting at
                                // position 15 out of 20 gives 5 + 15 >= 20, a position of at least
                                // 0 and 20 >= 10, so the next page loads.
                                loadNextVariantsPage(startState, nextPath)
                            } else {
                                // The null result and a missing nextPath both fall through to the
                                // elvis and become a cancelled task.
                                null
                            }
                        } ?: Task.cancelled()
                    }

            // Unlike variants paging, this checks no scroll position; the caller decides when to
            // dispatch it.
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.loadNextFamiliesPage(): Task<State> =
                store.readTask { startState ->
                    startState.families.first?.first?.nextPath?.let { nextPath ->
                        if (startState.familiesCancellation != null) {
                            // A running families load or search gives null here, and the elvis
                            // below turns it into a cancelled task.
                            null
                        } else {
                            val cancellation = CancellationTokenSource()
                            // Only familiesCancellation is set, so families paging can run beside
                            // variants paging but not beside a search.
                            store.transform { it.copy(familiesCancellation = cancellation) }
                                .onSuccessResultTask {
                                    // Families are appended to the currently stored list, and the
                                    // paging info is replaced by the new page's info.
                                    args.catalogService.nextProductFamiliesPage(startState.category, nextPath, cancellation.token)
                                        .onSuccessResultTask(Task.UI_THREAD_EXECUTOR, cancellation.token) { page ->
                                            store.transform { state ->
                                                state.copy(
                                                    families = state.families.copy(
                                                        first = FamilyPair(
                                                            page.pagingInfo,
                                                            state.families.first?.second.orEmpty() + page.results
                                                        )
                                                    )
                                                )
                                            }.onSuccess { adapter.element?.notifyDataSetChanged() }
                                        }
                                }
                                .continueWithTask { task ->
                                    args.fragment.handleError(task)
                                    // Cleared only if the stored source is still the one created
                                    // for this page load.
                                    store.transform { state ->
                                        if (state.familiesCancellation == cancellation) state.copy(familiesCancellation = null) else state
                                    }
                                }
                        }
                    } ?: Task.cancelled()
                }

            // Position must index into the loaded categories; while none are loaded the task
            // completes with Unit and nothing is dispatched.
            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.openCategoryAtPosition(position: Int): Task<Unit> =
                store.readTask(Task.UI_THREAD_EXECUTOR) { stateBefore ->
                    stateBefore.categories.first?.get(position)?.let { response ->
                        dispatch(Action.OpenCategory(response.toCategory()))
                    } ?: Task.forResult(Unit)
                }

            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.openProductFamilyAtPosition(position: Int): Task<Unit> =
                store.readTask(Task.UI_THREAD_EXECUTOR) { stateBefore ->
                    args.fragment.context?.hideKeyboard()
                    // Position must index into the loaded families list; the keyboard is hidden
                    // even when nothing is loaded.
                    stateBefore.families.first?.second?.get(position)?.let { response ->
                        args.fragment.logEvent(
                            "click_search_result",
                            "item_category" to "product_family",
                            "item_name" to response.name.orEmpty()
                        )
                        // The result of this dispatch becomes the task's result.
                        dispatch(Action.OpenProductFamily(response.toProductFamily()))
                    } ?: Task.forResult(Unit)
                }

            fun ExecutionContext<ExecuteArgs<F, T>, State, Action>.openProductVariantAtPosition(position: Int): Task<Unit> =
                store.readTask(Task.UI_THREAD_EXECUTOR) { stateBefore ->
                    args.fragment.context?.hideKeyboard()
                    // Position must index into the accumulated variants list, so it counts items
                    // from earlier pages too.
                    stateBefore.variants?.second?.get(position)?.let { display ->
                        args.fragment.logEvent(
                            "click_search_result",
                            "item_category" to "variant",
                            "item_id" to display.productVariant.id,
                            "item_name" to display.name
                        )
                        // The Open action is handled as a no-op by execute itself.
                        dispatch(Action.OpenProductVariant(display.productVariant))
                    } ?: Task.forResult(Unit)
                }

            // pageSize, adapter and layoutManager are the same references the helpers above read.
            return capacitor.createComponent(
                render = SearchResultViewBuilder(
                    pageSize, adapter, layoutManager, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef()
                ),

                execute = { action ->
                    when (action) {
                        // performSearch sets initialized in its first transform, so a repeated
                        // LoadInitially during or after the first search does nothing.
                        Action.LoadInitially -> store.readTask { state ->
                            if (state.initialized) Task.cancelled() else performSearch(state) { it.copy(initialized = true) }
                        }.toUnitTask()

                        // Counts are read from the layout manager when the action runs; without a
                        // layout manager the action completes with no effect.
                        Action.ScrolledToBottom -> layoutManager.element?.let {
                            loadNextVariantsPage(
                                State.ScrollInfo(it.childCount, it.itemCount, it.findFirstVisibleItemPosition())
                            ).toUnitTask()
                        } ?: Task.forResult(Unit)

                        // Loads the next page whenever a nextPath exists and no load is running,
                        // without the end-of-list check.
                        Action.LoadNextVariantsPage -> store.readTask { state ->
                            state.variants?.first?.nextPath?.let { loadNextVariantsPage(state, it) } ?: Task.cancelled()
                        }.toUnitTask()

                        Action.LoadNextFamiliesPage -> loadNextFamiliesPage().toUnitTask()

                        // Both tokens are cancelled and cleared inside one transform, so paging
                        // can start again right away; results already in the store stay.
                        Action.Cancel -> store.transform {
                            it.cancellation?.cancel()
                            it.familiesCancellation?.cancel()
                            it.copy(cancellation = null, familiesCancellation = null)
                        }.toUnitTask()

                        is Action.SetCategoriesExpanded -> store.transform {
                            // Only the flag changes; no data is loaded again.
                            it.copy(categories = it.categories.copy(second = action.expanded))
                        }.toUnitTask()

                        is Action.SetFamiliesExpanded -> store.transform {
                            it.copy(families = it.families.copy(second = action.expanded))
                        }.toUnitTask()

                        is Action.SetFiltersExpanded -> store.transform {
                            it.copy(expandFilters = action.expanded)
                        }.toUnitTask()

                        is Action.SetSearchText -> reloadWithSearchText(action.searchText)
                        is Action.SetFilterInfo -> reloadWithFilterInfo(action.filterInfo, false)
                        is Action.RemoveFilters -> removeFilters(action.filters)

                        is Action.CategoryClick -> openCategoryAtPosition(action.position)
                        is Action.ProductFamilyClick -> openProductFamilyAtPosition(action.position)
                        is Action.ProductVariantClick -> openProductVariantAtPosition(action.position)

                        // These actions do no work here and complete immediately.
                        Action.VariantsLoaded,
                        is Action.OpenCategory,
                        is Action.OpenProductFamily,
                        is Action.OpenProductVariant -> Task.forResult(Unit)
                    }
                }
            )
        }
    }
}
