/*
 * Takes a loaded page of product families and adds its results to the recycler adapter held in the
 * shared reference. It then hands the same page to the store as an AppendFamiliesReducer, so the
 * list and the search state receive the same page.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.services.CatalogPageResult
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

internal class AddFamiliesToAdapterTransform(
        private val adapter: Ref.ObjectRef<CatalogRecyclerViewAdapter>,
        private val context: ExecutionContext<*, SearchResultComponent.State, SearchResultComponent.Action>,
) : Function1<CatalogPageResult<ProductFamilyResponse>, Task<State>> {
    /**
     * The adapter reference must already be filled in; if it is not, this throws
     * UninitializedPropertyAccessException before the store is touched.
     */
    override fun invoke(result: CatalogPageResult<ProductFamilyResponse>): Task<State> {
        (adapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
                .addProductFamilies(result.results)
        // The adapter is updated first, and only then is the state transform queued; the task from
        // the store is returned unchanged.
        return context.store.transform(AppendFamiliesReducer(result))
    }
}
