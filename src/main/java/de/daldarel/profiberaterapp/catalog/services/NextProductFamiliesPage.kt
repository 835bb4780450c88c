/*
 * Fetches the product families for a search response through the service, honouring the optional
 * cancellation token. It passes the families to onSuccessResult together with a mapper that wraps
 * them with that response's paging info as a page result.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult

class NextProductFamiliesPage(
    private val service: DefaultCatalogService,
    private val cancellationToken: CancellationToken?
) : (SearchResultResponse) -> Task<CatalogPageResult<ProductFamilyResponse>> {
    override fun invoke(
        response: SearchResultResponse
    ): Task<CatalogPageResult<ProductFamilyResponse>> {
        // The same response feeds both the fetch and the page result, so the paging info belongs
        // to the fetched families.
        return service.fetchProductFamilies(response, cancellationToken)
            .onSuccessResult(ProductFamilyPageResult(response))
    }
}
