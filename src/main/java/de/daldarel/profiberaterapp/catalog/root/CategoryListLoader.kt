/*
 * Fetches category entries for a list of ids through the catalog service held in the execution
 * context's args. The request is tied to a cancellation source that the caller supplies. The
 * result mixes categories with product families, which EitherCategoryFilter can narrow to
 * categories.
 */
package de.daldarel.profiberaterapp.catalog.root

import arrow.core.Either
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Loads the categories for the given ids from the catalog service.
 */
internal class CategoryListLoader(
        private val executionContext: ExecutionContext<CatalogRootFragment.ContentArgs, ContentState, ContentAction>,
        private val cancellation: CancellationTokenSource
) : (List<String>) -> Task<List<Either<CategoryResponse, ProductFamilyResponse>>> {

    override fun invoke(ids: List<String>): Task<List<Either<CategoryResponse, ProductFamilyResponse>>> {
        // Only the source's token is passed on, so cancelling that shared source elsewhere also
        // affects this request.
        return executionContext.args.catalogService.categoryList(ids, cancellation.token)
    }

}
