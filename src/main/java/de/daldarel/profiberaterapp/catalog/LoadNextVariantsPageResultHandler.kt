/*
 * Handles a loaded page of product variants. It pushes the results straight into the list adapter,
 * then asks the store to append them to the search state through AppendVariantsReducer.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.services.CatalogPageResult
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

internal class LoadNextVariantsPageResultHandler(
        private val adapter: Ref.ObjectRef<CatalogRecyclerViewAdapter>,
        private val context: ExecutionContext<*, SearchResultComponent.State, SearchResultComponent.Action>): ((CatalogPageResult<Product.Display>) -> Task<*>) {
    /**
     * Throws if the shared adapter holder is still empty, so the adapter must be set before any
     * page arrives. The adapter is updated before the state transform starts.
     */
    override fun invoke(result: CatalogPageResult<Product.Display>): Task<*> {
        (adapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
                .addProductVariants(result.results)
        return context.store.transform(AppendVariantsReducer(result))
    }
}
