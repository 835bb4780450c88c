/*
 * Stores a page of product families into a shared mutable holder, paired with the paging info of
 * the search response given at construction. Each call replaces the previous value.
 */
package de.daldarel.profiberaterapp.catalog.services

import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlin.Unit

class FamiliesPageStore(
    private val families: Ref.ObjectRef<Pair<PagingInfo, List<ProductFamilyResponse>>>,
    private val familiesResponse: SearchResultResponse
) : (List<ProductFamilyResponse>) -> Unit {
    override fun invoke(productFamilies: List<ProductFamilyResponse>) {
        families.element = Pair(familiesResponse.paging, productFamilies)
    }
}
