/*
 * Routes each search-result action to the work it triggers: a reload, paging, click handling, or a
 * reducer applied through the store. The layout manager, page size and adapter are shared
 * references filled in elsewhere. They are read only when an action is handled, so they must be
 * set before loading, scrolling or paging actions arrive.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.views.LayoutCompletionManager
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.parcelize.parcelableCreator

internal class SearchResultActionHandler(
        private val layoutManager: Ref.ObjectRef<LayoutCompletionManager>,
        private val pageSize: Ref.IntRef,
        private val adapter: Ref.ObjectRef<CatalogRecyclerViewAdapter>
) : Function2<ExecutionContext, SearchResultComponent.Action, Task<*>?> {

    /**
     * Returns null for OpenCategory, OpenProductFamily, OpenProductVariant and VariantsLoaded,
     * which need no work in this handler.
     */
    override fun invoke(context: ExecutionContext, action: SearchResultComponent.Action): Task<*>? {
        return when (action) {
            is SearchResultComponent.Action.LoadInitially -> {
                // Reads the current state through LoadInitialStateReader, which receives the page
                // size and layout manager references.
                context.store.read(LoadInitialStateReader(context, pageSize, layoutManager)).toUnitTask()
            }
            is SearchResultComponent.Action.SetFilterInfo -> {
                // Filter info changes pass resetFilters as false.
                reloadWithFilterInfo(context, pageSize, layoutManager, action.filterInfo, resetFilters = false)
            }
            is SearchResultComponent.Action.SetSearchText -> {
                reloadWithSearchText(context, pageSize, layoutManager, action.searchText)
            }
            is SearchResultComponent.Action.Cancel -> {
                context.store.transform(CancelSearchReducer()).toUnitTask()
            }
            is SearchResultComponent.Action.RemoveFilters -> {
                // The filters to drop come from the action itself.
                removeFilters(context, pageSize, layoutManager, action.filters)
            }
            is SearchResultComponent.Action.ScrolledToBottom -> {
                val creator = SearchResultComponent.State.ScrollInfo.CREATOR
                // Takes a snapshot of child count, item count and first visible position when the
                // action is handled; the layout manager must already be set, or this throws
                // UninitializedPropertyAccessException.
                val info = with(layoutManager.element
                        ?: throw UninitializedPropertyAccessException("lateinit property layoutManager has not been initialized")) {
                    SearchResultComponent.State.ScrollInfo(
                            childCount, itemCount, findFirstVisibleItemPosition())
                }
                // Passes the snapshot together with the page size and adapter references.
                loadNextVariantsPageAtScroll(context, pageSize, adapter, info).toUnitTask()
            }
            is SearchResultComponent.Action.SetFiltersExpanded -> {
                context.store.transform(FiltersExpandedReducer(action)).toUnitTask()
            }
            is SearchResultComponent.Action.CategoryClick -> {
                // Click actions carry only a list position, which the open helpers resolve against
                // the context.
                openCategoryAtPosition(context, action.position)
            }
            is SearchResultComponent.Action.OpenCategory -> {
                null
            }
            is SearchResultComponent.Action.ProductFamilyClick -> {
                openProductFamilyAtPosition(context, action.position)
            }
            is SearchResultComponent.Action.OpenProductFamily -> {
                null
            }
            is SearchResultComponent.Action.ProductVariantClick -> {
                openProductVariantAtPosition(context, action.position)
            }
            is SearchResultComponent.Action.VariantsLoaded -> {
                null
            }
            is SearchResultComponent.Action.LoadNextFamiliesPage -> {
                // Gets the adapter reference so that a loaded page of families can reach the list.
                loadNextFamiliesPage(context, adapter).toUnitTask()
            }
            is SearchResultComponent.Action.OpenProductVariant -> {
                null
            }
            is SearchResultComponent.Action.LoadNextVariantsPage -> {
                // readTask hands the current state to LoadNextVariantsPageTransform, which
                // resolves to that state unchanged when there is no next path.
                context.store.readTask(LoadNextVariantsPageTransform(context, adapter)).toUnitTask()
            }
            is SearchResultComponent.Action.SetCategoriesExpanded -> {
                context.store.transform(CategoriesExpandedReducer(action)).toUnitTask()
            }
            is SearchResultComponent.Action.SetFamiliesExpanded -> {
                context.store.transform(FamiliesExpandedReducer(action)).toUnitTask()
            }
            else -> {
                // Reached only for an Action subtype that none of the branches above match.
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
