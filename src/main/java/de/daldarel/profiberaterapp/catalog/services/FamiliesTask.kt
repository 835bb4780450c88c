/*
 * Continuation for the family search of an open search. It fetches the families named in the
 * response and stores them, paired with that response's paging, in the shared families box that
 * OpenSearchHandler reads once all tasks finish.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import kotlin.jvm.internal.Ref
import kotlin.Unit

internal class FamiliesTask(
    val service: DefaultCatalogService,
    val cancellationToken: CancellationToken?,
    val families: Ref.ObjectRef<Pair<PagingInfo, List<ProductFamilyResponse>>?>
) : Function1<SearchResultResponse, Task<Unit>> {
    override fun invoke(familiesResponse: SearchResultResponse): Task<Unit> {
        return service.fetchProductFamilies(familiesResponse, cancellationToken).onSuccessResult {
            families.element = familiesResponse.paging to it
        }
    }
}
