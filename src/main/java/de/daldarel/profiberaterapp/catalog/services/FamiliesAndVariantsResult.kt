/*
 * Builds a catalog search result from a filter info and two shared mutable holders, one for the
 * families page and one for the variants page. The category list is always empty.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import kotlin.Pair
import kotlin.jvm.internal.Ref

class FamiliesAndVariantsResult(
    private val filterInfo: FilterInfo,
    private val families: Ref.ObjectRef<Pair<PagingInfo, List<ProductFamilyResponse>>>,
    private val variants: Ref.ObjectRef<Pair<PagingInfo, List<ProductVariantResponse>>>
) : (Void?) -> CatalogSearchResult<*> {

    /**
     * The Void argument is ignored. The holders are read at call time, so writers such as
     * FamiliesPageStore must have filled them before this runs.
     */
    override fun invoke(v: Void?): CatalogSearchResult<*> =
        CatalogSearchResult(
            filterInfo,
            listOf(),
            families.element,
            variants.element
        )

}
